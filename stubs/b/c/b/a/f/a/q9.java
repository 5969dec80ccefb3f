// Stand-in for the Mobile Ads adapter creator (shrunk name): an empty token.
package b.c.b.a.f.a;

public class q9 {
}

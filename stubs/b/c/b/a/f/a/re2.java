// Stand-in for the Mobile Ads request data (shrunk name): an empty token.
package b.c.b.a.f.a;

public class re2 {
}

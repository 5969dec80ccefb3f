// Stand-in for the Mobile Ads client API (shrunk name): an empty token.
package b.c.b.a.f.a;

public class cc2 {
}

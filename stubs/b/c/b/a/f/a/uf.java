// Stand-in for the Mobile Ads reward item (shrunk name): an empty token.
package b.c.b.a.f.a;

public class uf {
}

// Stand-in for a Mobile Ads internal value type (shrunk name), used only as a type: an empty token.
package b.c.b.a.f.a;

public class bw1 {
}

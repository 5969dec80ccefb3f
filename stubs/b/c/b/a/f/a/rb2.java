// Stand-in for the Mobile Ads request parcel (shrunk name): an empty token.
package b.c.b.a.f.a;

public class rb2 {
}

// Stand-in for the Mobile Ads rewarded video request (shrunk name): nothing reads it back here.
package b.c.b.a.f.a;

public class vf {

    public vf(rb2 request, String adUnitId) {
    }
}

// Stand-in for the Mobile Ads client registry (shrunk name): static j holds the client API in b_4.
package b.c.b.a.f.a;

public class mc2 {
    public static final mc2 j = new mc2();

    public final cc2 b_4 = new cc2();
}

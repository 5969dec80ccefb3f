// Stand-in for Play Billing's fixed results (shrunk names).
package b.a.a.a;

public class u {
    public static final g OK = new g(0);
    public static final g USER_CANCELED = new g(1);
    /** Service disconnected. */
    public static final g n = new g(-1);
    /** Developer error. */
    public static final g g_2 = new g(5);
    /** Service timeout. */
    public static final g o = new g(-3);
    /** Error. */
    public static final g j = new g(6);
}

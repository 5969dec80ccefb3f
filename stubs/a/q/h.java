// Stands in for androidx.room.RoomSQLiteQuery under its shrunk name a.q.h: an SQL text and its
// long arguments, bound by index when a.q.f runs it.
package a.q;

public class h {
    /** Arguments by index; index 0 is unused. */
    final long[] a;
    public final String b;

    protected h(String sql, int argCount) {
        this.b = sql;
        this.a = new long[argCount + 1];
    }

    public static h c(String sql, int argCount) {
        return new h(sql, argCount);
    }

    public void d(int index, long value) {
        a[index] = value;
    }

    /** Queries are not pooled, so there is nothing to hand back. */
    public void e() {
    }
}

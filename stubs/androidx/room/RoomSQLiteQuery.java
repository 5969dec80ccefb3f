// Stands in for Room's RoomSQLiteQuery: an SQL text and its long arguments, bound by index when
// a.q.f runs it.
package androidx.room;

public class RoomSQLiteQuery {
    /** Arguments by index; index 0 is unused. */
    public final long[] arguments;
    private final String sql;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.arguments = new long[argCount + 1];
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public String getSql() {
        return sql;
    }

    public void bindLong(int index, long value) {
        arguments[index] = value;
    }

    /** Queries are not pooled, so there is nothing to hand back. */
    public void release() {
    }
}

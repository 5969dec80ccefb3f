// Stands in for Room's RoomSQLiteQuery under its real name; the shrunk a.q.h does the work.
package androidx.room;

public class RoomSQLiteQuery extends a.q.h {

    private RoomSQLiteQuery(String sql, int argCount) {
        super(sql, argCount);
    }

    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void bindLong(int index, long value) {
        d(index, value);
    }

    public void release() {
        e();
    }
}

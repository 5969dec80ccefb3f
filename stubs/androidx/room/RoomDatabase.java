// Stands in for Room's RoomDatabase: the shrunk a.q.f does the work; the generated _Impl opens
// the file.
package androidx.room;

import android.database.sqlite.SQLiteDatabase;

public abstract class RoomDatabase extends a.q.f {

    /** Takes the opened file: creates the tables of a new one and readies the connection. */
    protected abstract void init(SQLiteDatabase database);

    /** Closes the file's connection. */
    public void close() {
        a.close();
    }
}

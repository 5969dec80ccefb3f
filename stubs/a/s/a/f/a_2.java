// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteDatabase under its shrunk name
// a.s.a.f.a_2: holds the android SQLiteDatabase.
package a.s.a.f;

import android.database.sqlite.SQLiteDatabase;

public class a_2 implements a.s.a.b_2 {
    public final SQLiteDatabase b;

    public a_2(SQLiteDatabase database) {
        this.b = database;
    }
}

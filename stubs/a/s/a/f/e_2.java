// Stands in for androidx.sqlite.db.framework.FrameworkSQLiteStatement under its shrunk name
// a.s.a.f.e_2.
package a.s.a.f;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

public class e_2 extends FrameworkSQLiteStatement {
    public e_2(SQLiteStatement statement) {
        super(statement);
    }
}

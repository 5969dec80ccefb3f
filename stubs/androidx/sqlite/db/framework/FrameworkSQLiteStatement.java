// Stands in for androidx.sqlite's FrameworkSQLiteStatement: holds an android SQLiteStatement.
package androidx.sqlite.db.framework;

import android.database.sqlite.SQLiteStatement;

public class FrameworkSQLiteStatement {
    public final SQLiteStatement b;

    public FrameworkSQLiteStatement(SQLiteStatement statement) {
        this.b = statement;
    }

    /** Runs an UPDATE or DELETE and returns the number of rows changed. */
    public int b() {
        return b.executeUpdateDelete();
    }
}

// Stands in for androidx.room.RoomDatabase under its shrunk name a.q.f: transactions, queries and
// the re-run of open flowable queries, done by android.database.sqlite.
package a.q;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import a.s.a.f.e_2;

import androidx.room.RoomSQLiteQuery;

public abstract class f {
    /** The open framework database; set when the database is built. */
    protected SQLiteDatabase a;

    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private final ThreadLocal<Boolean> successful = new ThreadLocal<>();

    public void b() {
        a.beginTransaction();
    }

    public void beginTransaction() {
        b();
    }

    public void h() {
        a.setTransactionSuccessful();
        successful.set(true);
    }

    public void setTransactionSuccessful() {
        h();
    }

    /** Ends the transaction; when a successful outermost one commits, every observer runs. */
    public void d() {
        a.endTransaction();
        if (!a.inTransaction()) {
            boolean committed = Boolean.TRUE.equals(successful.get());
            successful.remove();
            if (committed) {
                notifyObservers();
            }
        }
    }

    public void endTransaction() {
        d();
    }

    /** Runs the query's SQL with its arguments bound by index. */
    public Cursor g(final RoomSQLiteQuery query) {
        return a.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            for (int i = 1; i < query.arguments.length; i++) {
                sqliteQuery.bindLong(i, query.arguments[i]);
            }
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.getSql(), null, null);
    }

    public Cursor query(RoomSQLiteQuery query) {
        return g(query);
    }

    /** Compiles a statement for the adapters and shared statements. */
    public e_2 compileStatement(String sql) {
        return new e_2(a.compileStatement(sql));
    }

    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    protected void notifyObservers() {
        for (Runnable observer : observers) {
            observer.run();
        }
    }
}

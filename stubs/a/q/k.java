// Stands in for androidx.room.SharedSQLiteStatement under its shrunk name a.q.k: one compiled
// statement, reused while no one else holds it.
package a.q;

import androidx.sqlite.db.framework.FrameworkSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

import a.s.a.f.e_2;

public abstract class k {
    /** True while the cached statement is handed out. */
    public final AtomicBoolean a = new AtomicBoolean(false);
    public final f b;
    public volatile e_2 c;

    public k(f database) {
        this.b = database;
    }

    /** The SQL of the statement. */
    public abstract String b();

    public e_2 a() {
        if (a.compareAndSet(false, true)) {
            if (c == null) {
                c = b.compileStatement(b());
            }
            return c;
        }
        return b.compileStatement(b());
    }

    public void c(FrameworkSQLiteStatement statement) {
        if (statement == c) {
            a.set(false);
        }
    }
}

// Stands in for androidx.room.EntityDeletionOrUpdateAdapter under its shrunk name a.q.c_2: binds
// an entity into the DELETE or UPDATE of b() and runs it.
package a.q;

import a.s.a.f.e_2;

public abstract class c_2<T> extends k {

    public c_2(f database) {
        super(database);
    }

    public abstract void d(e_2 statement, T entity);

    /** Runs the statement for the entity and returns the number of rows changed. */
    public int e(T entity) {
        e_2 statement = a();
        try {
            d(statement, entity);
            return statement.b();
        } finally {
            c(statement);
        }
    }
}

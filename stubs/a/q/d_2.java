// Stands in for androidx.room.EntityInsertionAdapter under its shrunk name a.q.d_2: binds an
// entity into the INSERT of b() and runs it.
package a.q;

import java.util.List;

import a.s.a.f.e_2;

public abstract class d_2<T> extends k {

    public d_2(f database) {
        super(database);
    }

    public abstract void d(e_2 statement, T entity);

    public void f(T entity) {
        g(entity);
    }

    /** Inserts the entity and returns its row id. */
    public long g(T entity) {
        e_2 statement = a();
        try {
            d(statement, entity);
            return statement.b.executeInsert();
        } finally {
            c(statement);
        }
    }

    public void insert(List<T> entities) {
        e_2 statement = a();
        try {
            for (T entity : entities) {
                d(statement, entity);
                statement.b.executeInsert();
            }
        } finally {
            c(statement);
        }
    }

    public long insertAndReturnId(T entity) {
        return g(entity);
    }
}

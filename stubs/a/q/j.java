// Stands in for androidx.room.RxRoom under its shrunk name a.q.j: a flowable query, made by
// androidx.room.RxRoom and wrapped in the shrunk Flowable c.a.b_2.
package a.q;

import androidx.room.RxRoom;

import java.util.concurrent.Callable;

public class j {
    public static <T> c.a.b_2<T> a(f database, String[] tables, Callable<T> callable) {
        return new c.a.b_2<>(RxRoom.createFlowable(database, tables, callable));
    }
}

// Stands in for a DisposableSingleObserver under the shrunk name c.a.p.a_2: a(value) on success,
// b(error) on error.
package c.a.p;

import io.reactivex.observers.DisposableSingleObserver;

public abstract class a_2 extends DisposableSingleObserver<Object> {

    public abstract void a(Object value);

    public abstract void b(Throwable error);

    @Override
    public void onSuccess(Object value) {
        a(value);
    }

    @Override
    public void onError(Throwable error) {
        b(error);
    }
}

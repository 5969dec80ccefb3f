// Stands in for io.reactivex.Single under its shrunk name c.a.i; wraps the real Single.
package c.a;

import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class i<T> {
    private final Single<T> single;

    private i(Single<T> single) {
        this.single = single;
    }

    public static <T> i<T> a(Callable<? extends T> callable) {
        return new i<>(Single.fromCallable(callable));
    }

    /** subscribeOn */
    public i<T> e(Scheduler scheduler) {
        return new i<>(single.subscribeOn(scheduler));
    }

    /** observeOn */
    public i<T> b(Scheduler scheduler) {
        return new i<>(single.observeOn(scheduler));
    }

    /** subscribe */
    public void c(c.a.p.a_2 observer) {
        single.subscribe(observer);
    }
}

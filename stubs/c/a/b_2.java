// Stands in for io.reactivex.Flowable under its shrunk name c.a.b_2; wraps the real Flowable.
package c.a;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class b_2<T> {
    private final Flowable<T> flowable;

    public b_2(Flowable<T> flowable) {
        this.flowable = flowable;
    }

    /** observeOn */
    public b_2<T> c(Scheduler scheduler) {
        return new b_2<>(flowable.observeOn(scheduler));
    }

    /** subscribe */
    public Disposable d(Consumer<? super T> onNext) {
        return flowable.subscribe(onNext);
    }
}

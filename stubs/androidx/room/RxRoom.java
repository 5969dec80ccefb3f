// Stands in for Room's RxRoom: a Flowable that runs the query on an io thread at once and again
// after each committed write to the database.
package androidx.room;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class RxRoom {

    /** Every committed write re-runs the query, whichever tables it touched. */
    public static <T> Flowable<T> createFlowable(a.q.f database, String[] tables, Callable<T> callable) {
        return Flowable.create(emitter -> {
            Scheduler.Worker worker = Schedulers.io().createWorker();
            Runnable query = () -> worker.schedule(() -> {
                try {
                    emitter.onNext(callable.call());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            });
            database.addObserver(query);
            emitter.setCancellable(() -> {
                database.removeObserver(query);
                worker.dispose();
            });
            query.run();
        }, BackpressureStrategy.LATEST);
    }
}

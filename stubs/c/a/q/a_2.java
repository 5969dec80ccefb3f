// Stands in for io.reactivex.schedulers.Schedulers under its shrunk name c.a.q.a_2: the io
// scheduler.
package c.a.q;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class a_2 {
    public static final Scheduler b_4 = Schedulers.io();

    public static Scheduler b() {
        return b_4;
    }
}

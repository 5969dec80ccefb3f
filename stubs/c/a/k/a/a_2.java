// Stands in for io.reactivex.android.schedulers.AndroidSchedulers under its shrunk name
// c.a.k.a.a_2: the main-thread scheduler.
package c.a.k.a;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class a_2 {
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}

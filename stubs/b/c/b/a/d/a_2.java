// Stand-in for Play services' IObjectWrapper (shrunk name); a_3.c1 turns a binder into one.
package b.c.b.a.d;

import android.os.IBinder;

import com.google.android.gms.dynamic.ObjectWrapper;

public interface a_2 {

    abstract class a_3 {
        public static a_2 c1(IBinder binder) {
            if (binder == null) return null;
            return new ObjectWrapper<>(binder);
        }
    }
}

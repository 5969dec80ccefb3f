// Stand-in for a shrunk helper class: the current date and time as text, logging, and a null check.
package a.t;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class t {
    private static final String TAG = "Ads";

    /** The current date and time, e.g. "05.03.2024 14:07:31". */
    public static String M() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static void C3(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    public static void i3(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    public static void t1(Object value, String name) {
        if (value == null) throw new NullPointerException(name);
    }
}

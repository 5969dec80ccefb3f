// Stand-in for the shrunk name of androidx.core.content.ContextCompat: hands on to it.
package a.h.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class a_2 {
    /** getColor. */
    public static int b(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}

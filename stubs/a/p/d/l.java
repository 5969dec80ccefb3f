// Stand-in for the shrunk name of androidx.recyclerview.widget.DividerItemDecoration: the same.
package a.p.d;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

public class l extends DividerItemDecoration {
    public l(Context context, int orientation) {
        super(context, orientation);
    }
}

// Stand-in for androidx.recyclerview.widget.DividerItemDecoration: the dividers the RecyclerView
// stand-in (a ListView) draws itself.
package androidx.recyclerview.widget;

import android.content.Context;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = 1;

    public DividerItemDecoration(Context context, int orientation) {
    }
}

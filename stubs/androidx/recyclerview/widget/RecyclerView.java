// Stand-in for androidx.recyclerview.widget.RecyclerView: a framework ListView showing a
// RecyclerView.Adapter's rows (view holders made and bound through a bridging list adapter). Rows
// open their context menus on long click as on a device; ListView draws the dividers itself.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class RecyclerView extends ListView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int VERTICAL = 1;

    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private int mLastFirst;
    private int mLastTop;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ListView's scroll events, as RecyclerView's: the states have the same numbers; dy is
        // above 0 after a scroll down and below 0 after a scroll up (callers read only its sign):
        // rows when the first visible row changed, else pixels.
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                    listener.onScrollStateChanged(RecyclerView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                int top = getChildCount() > 0 ? getChildAt(0).getTop() : 0;
                int dy = first != mLastFirst ? first - mLastFirst : mLastTop - top;
                mLastFirst = first;
                mLastTop = top;
                for (OnScrollListener listener : new ArrayList<>(mScrollListeners)) {
                    listener.onScrolled(RecyclerView.this, 0, dy);
                }
            }
        });
    }

    /** The rows are always a vertical list. */
    public void setLayoutManager(LayoutManager layout) {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(Adapter adapter) {
        super.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = adapter.onCreateViewHolder(parent, 0);
                    holder.itemView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.mPosition = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.b_4.registerObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.b_4.unregisterObserver(observer);
            }
        });
    }

    /** ListView draws a divider between rows already. */
    public void addItemDecoration(ItemDecoration decor) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public String exceptionLabel() {
        return " " + super.toString();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        /** Notifies the lists showing this adapter; b() is notifyDataSetChanged. */
        public final AdapterDataObservable b_4 = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            b_4.b();
        }
    }

    public static class AdapterDataObservable extends DataSetObservable {
        /** notifyChanged. */
        public void b() {
            notifyChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** getAdapterPosition: the row this holder was last bound to. */
        public final int e() {
            return mPosition;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
    }
}

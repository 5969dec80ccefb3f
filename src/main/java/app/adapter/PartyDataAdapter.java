/*
 * Shows the positions of a party in a RecyclerView, giving each row the formatted length, the
 * amount, a 1-based number and the description. Each bind also asks the material DAO for the
 * position's material by idMaterial. It passes Schedulers.io(), the main-thread scheduler and a
 * new RowColorPresenter, which colors the row from that material. A long click stores the row's
 * index in PartyDialogFragment.selectedIndex before the shared edit and delete context menu
 * appears.
 */
package app.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cutting.dao.PartyData;
import app.dialog.PartyDialogFragment;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PartyDataAdapter extends RecyclerView.Adapter<PartyDataAdapter.PartyDataViewHolder>
        implements View.OnCreateContextMenuListener {

    /**
     * Row order is list order; the shown number is derived from the index and is not stored in
     * PartyData.
     */
    public List<PartyData> positions = new ArrayList<>();
    /**
     * Must be a PartyDialogFragment, since onLongClick casts it; when it is null, long clicks
     * store nothing.
     */
    public PartyClickListener clickListener;
    public View itemView;
    /**
     * Set in onCreateViewHolder. RowColorPresenter reads it through the adapter to resolve the
     * default color, so it must be set before any material arrives.
     */
    public Context context;

    @Override
    public PartyDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.recyclerview_party_data, parent, false);
        itemView.setOnCreateContextMenuListener(this);

        return new PartyDataViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PartyDataViewHolder holder, int position) {
        PartyData partyData = positions.get(position);
        holder.lengthText.setText(MainActivity.priceFormat.format(partyData.length));
        // String.valueOf keeps TextView.setText(int) from reading the amount as a resource id.
        holder.countText.setText(String.valueOf(partyData.amount));
        // Numbering starts at 1, so the row at index 0 shows 1.
        holder.numberText.setText(String.valueOf(position + 1));
        holder.descriptionText.setText(partyData.description);

        // A new RowColorPresenter is made on each bind with this position's data and this holder.
        MainActivity.database.materialDao().observeById(partyData.idMaterial)
                .e(Schedulers.io())
                .b(AndroidSchedulers.mainThread())
                .c(new RowColorPresenter(this, partyData, holder));
    }

    @Override
    public int getItemCount() {
        return positions.size();
    }

    /**
     * Every row gets the same menu. The selected row is known only from selectedIndex, which is
     * set on long click.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(context.getResources().getString(R.string.header_context_menu));
        menu.add(0, R.id.edit_context_menu, 0,
                context.getResources().getString(R.string.edit_context_menu));
        menu.add(0, R.id.delete_context_menu, 0,
                context.getResources().getString(R.string.delete_context_menu));
    }

    public class PartyDataViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        public TextView lengthText;
        public TextView countText;
        public TextView numberText;
        public TextView descriptionText;
        public LinearLayout partyLayout;

        public PartyDataViewHolder(View itemView) {
            super(itemView);

            lengthText = itemView.findViewById(R.id.tvLength);
            countText = itemView.findViewById(R.id.tvCount);
            numberText = itemView.findViewById(R.id.tvNumber);
            descriptionText = itemView.findViewById(R.id.tvDescription);
            partyLayout = itemView.findViewById(R.id.llPartyData);

            // Only a long click is handled; a plain tap on a row does nothing here.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null) {
                int pos = e();
                ((PartyDialogFragment)clickListener).selectedIndex = pos;
            }
            // False leaves the long click unconsumed, so the context menu still opens after the
            // index is stored.
            return false;
        }
    }

    public interface PartyClickListener {
    }
}

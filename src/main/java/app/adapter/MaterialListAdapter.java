/*
 * Shows a list of materials in a RecyclerView, filling each row from a Material and from a residue
 * query by the material's id, whose totals fill the row's residue block. Each bind swaps the
 * holder's residue subscription inside residueSubscriptions. A click opens ResidueFragment for the
 * row's material. A long click stores the row's position in MaterialsFragment.selectedPosition,
 * and then the shared edit and delete context menu appears. Both listener fields must be
 * MaterialsFragment instances, because the handlers cast them to that type.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.cutting.dao.Material;
import app.cutting.dao.Residue;
import app.ui.fragment.MaterialsFragment;
import app.ui.fragment.ResidueFragment;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MaterialListAdapter extends RecyclerView.Adapter<MaterialListAdapter.MaterialViewHolder>
        implements View.OnCreateContextMenuListener {

    /**
     * Set from the parent in onCreateViewHolder and read by onBindViewHolder and
     * onCreateContextMenu, so it is null until the first row has been created.
     */
    public Context context;
    /**
     * Backs getItemCount and onBindViewHolder, but onClick reads materialsFragment.materials at
     * the same position instead. The two lists must hold the same materials in the same order, or
     * a click opens a different material from the one shown.
     */
    public List<Material> items = new ArrayList<>();
    /**
     * Only tested for null and then cast to MaterialsFragment in onClick, so any other
     * implementation makes a click throw ClassCastException.
     */
    public ClickListener clickListener;
    /**
     * Same rule as clickListener: a long click casts it to MaterialsFragment.
     */
    public LongClickListener longClickListener;
    /**
     * Overwritten by every onCreateViewHolder call, so it refers to the most recently inflated
     * row, not to any particular bound one.
     */
    public View itemView;
    /**
     * The residue subscriptions of the bound rows, one a holder, disposed with the list's view.
     */
    public CompositeDisposable residueSubscriptions = new CompositeDisposable();

    @Override
    public MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the row's layout params are resolved.
        itemView = inflater.inflate(R.layout.recyclerview_material, parent, false);
        // Every row uses this adapter for its context menu, so all rows get the same menu and the
        // chosen row is known only through the position that a long click stores.
        itemView.setOnCreateContextMenuListener(this);

        return new MaterialViewHolder(itemView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(MaterialViewHolder holder, int position) {
        Material item = items.get(position);
        String idString = "id:" + item.id;
        holder.idText.setText(idString);
        holder.dateCreateText.setText(item.dateCreate);
        holder.dateEditText.setText(item.dateEdit);
        // Converted to a String first because TextView.setText(int) would treat the number as a
        // resource id.
        String numberChoice = "" + item.numberChoice;
        holder.numberChoiceText.setText(numberChoice);
        holder.nameText.setText(item.name);
        // The length is formatted with the shared priceFormat and followed by the mm unit string
        // from resources.
        String length = MainActivity.priceFormat.format(item.length)
                + context.getResources().getString(R.string.unitMm);
        holder.lengthText.setText(length);
        holder.residueText.setText(MainActivity.priceFormat.format(item.lengthResidue));
        holder.widthCutText.setText(MainActivity.priceFormat.format(item.widthCut));
        // Both branches set visibility because holders are reused across rows. A null description
        // would throw here, so Material.description must be non-null.
        if (item.description.isEmpty()) {
            holder.borderView.setVisibility(View.GONE);
            holder.descriptionText.setVisibility(View.GONE);
        } else {
            holder.borderView.setVisibility(View.VISIBLE);
            holder.descriptionText.setVisibility(View.VISIBLE);
            holder.descriptionText.setText(item.description);
        }

        // A new subscription is made on every bind; the one the holder had for the row it showed
        // before is disposed.
        if (holder.residueSubscription != null) residueSubscriptions.remove(holder.residueSubscription);
        // Each emitted residue list is handled on the main thread, since the callback writes to
        // views.
        holder.residueSubscription = MainActivity.database.residueDao().getByMaterialId(item.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(residues -> {
                    // Totals restart at zero for every emission. For example, residues of 2 x 500
                    // and 3 x 300 give an amount of 5 and a total length of 2*500 + 3*300 = 1900.
                    int sumAmountResidue = 0;
                    double allLengthResidue = 0;
                    // The residue block becomes visible on the first emission, even when the list
                    // is empty and both totals are 0.
                    holder.residueLayout.setVisibility(View.VISIBLE);
                    for (Residue residue : residues) {
                        int amount = residue.amount;
                        sumAmountResidue += amount;
                        allLengthResidue += amount * residue.length;
                    }
                    holder.amountResidueText.setText(String.valueOf(sumAmountResidue));
                    holder.allLengthResidueText.setText(MainActivity.priceFormat.format(allLengthResidue));
                });
        // Added to the shared set so it can be removed on this holder's next bind and disposed
        // together with the others.
        residueSubscriptions.add(holder.residueSubscription);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(context.getResources().getString(R.string.header_context_menu));
        menu.add(0, R.id.edit_context_menu, 0,
                context.getResources().getString(R.string.edit_context_menu));
        // Both items use group 0 and order 0, so they appear in the order added: edit, then
        // delete.
        menu.add(0, R.id.delete_context_menu, 0,
                context.getResources().getString(R.string.delete_context_menu));
    }

    public class MaterialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        public TextView idText;
        public TextView dateCreateText;
        public TextView dateEditText;

        public TextView numberChoiceText;
        public TextView nameText;
        public TextView lengthText;
        public TextView residueText;
        public TextView widthCutText;
        public TextView descriptionText;
        public TextView amountResidueText;
        public TextView allLengthResidueText;
        public LinearLayout residueLayout;
        public View borderView;
        /**
         * The subscription from this holder's latest bind; it is null until the first bind.
         */
        public Disposable residueSubscription;

        public MaterialViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder here, so binding only sets their content.
            idText = itemView.findViewById(R.id.tvId);
            dateCreateText = itemView.findViewById(R.id.tvDateCreate);
            dateEditText = itemView.findViewById(R.id.tvDateEdit);
            numberChoiceText = itemView.findViewById(R.id.tvNumberChoice);
            nameText = itemView.findViewById(R.id.tvName);
            lengthText = itemView.findViewById(R.id.tvLength);
            residueText = itemView.findViewById(R.id.tvResidue);
            widthCutText = itemView.findViewById(R.id.tvWidthCut);
            descriptionText = itemView.findViewById(R.id.tvDescription);
            amountResidueText = itemView.findViewById(R.id.tvAmountResidueInWarehouse);
            allLengthResidueText = itemView.findViewById(R.id.tvAllLengthResidueInWarehouse);
            residueLayout = itemView.findViewById(R.id.llResidueInWarehouse);
            borderView = itemView.findViewById(R.id.borderDescription);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A click does nothing when no clickListener is set.
            if (clickListener != null) {
                int position = e();
                MaterialsFragment materialsFragment = (MaterialsFragment) clickListener;
                // Open the residue screen of the clicked material
                Fragment fragment = new ResidueFragment();
                Bundle bundle = new Bundle();
                // The id comes from the fragment's materials list at the clicked position, not
                // from items.
                bundle.putLong("idMaterial", materialsFragment.materials.get(position).id);
                fragment.b0(bundle);
                FragmentManager fragmentManager = Objects.requireNonNull(materialsFragment.g()).o();
                FragmentTransaction transaction = new BackStackRecord(fragmentManager);
                transaction.g(R.id.mainActivity, fragment, "residueFragment");
                transaction.c(null);
                transaction.d();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                int position = e();
                ((MaterialsFragment) longClickListener).selectedPosition = position;
            }
            // Returning false leaves the long click unconsumed, so the view goes on to show the
            // context menu built by onCreateContextMenu.
            return false;
        }
    }

    /**
     * Both interfaces are empty markers with no methods; they serve only as the types of the
     * listener fields that the handlers cast.
     */
    public interface ClickListener {
    }

    public interface LongClickListener {
    }
}

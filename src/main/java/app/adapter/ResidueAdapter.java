/*
 * Binds each Residue into a row that shows its id and party id with prefixes, its creation and
 * edit dates, its formatted length and its amount. onCreateViewHolder records the context and
 * registers the adapter as the row's context menu listener. A long press writes the row index into
 * ResidueFragment.selectedPosition and is left unconsumed, so the edit/delete/delete-all menu
 * opens only after the index has been stored.
 */
package app.adapter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cutting.dao.Residue;
import app.ui.fragment.ResidueFragment;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists residues and builds the context menu for each row.
 */
public class ResidueAdapter extends RecyclerView.Adapter implements View.OnCreateContextMenuListener {

        /**
         * Read by position in onBindViewHolder and getItemCount. Callers that change it must
         * notify the adapter themselves.
         */
        public List<Residue> residues = new ArrayList<>();
        public Context context;
        /**
         * Cast to ResidueFragment on long press, so it must hold a ResidueFragment or stay null;
         * null disables recording the selection.
         */
        public ResidueSelectionListener selectionListener;


        /**
         * Overwritten by each created row, so it holds only the latest one.
         */
        public View rootView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                context = parent.getContext();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                rootView = (View) layoutInflater.inflate(R.layout.recyclerview_residue, parent, false);
                rootView.setOnCreateContextMenuListener(this);
                return new ResidueViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ResidueViewHolder residueViewHolder = (ResidueViewHolder) holder;
                Residue originResidue = residues.get(position);
                // The prefixes keep the two ids apart on screen; residue 5 of party 2 shows "id:5"
                // and "idParty:2".
                String idOrigin = "id:" + originResidue.id;
                String idOriginParty = "idParty:" + originResidue.idParty;

                residueViewHolder.idText.setText(idOrigin);
                residueViewHolder.idPartyText.setText(idOriginParty);
                residueViewHolder.dateCreateText.setText(originResidue.dateCreate);
                residueViewHolder.dateEditText.setText(originResidue.dateEdit);
                // Length goes through the shared priceFormat, while amount is shown as a plain
                // integer.
                residueViewHolder.lengthText.setText(MainActivity.priceFormat.format(originResidue.length));
                residueViewHolder.amountText.setText(String.valueOf(originResidue.amount));
        }

        @Override
        public int getItemCount() {
                return residues.size();

        }

        public class ResidueViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

                public TextView idText;
                public TextView idPartyText;
                public TextView dateCreateText;
                public TextView dateEditText;
                public TextView lengthText;
                public TextView amountText;

                public ResidueViewHolder(View itemView) {
                        super(itemView);
                        idText = itemView.findViewById(R.id.tvId);
                        idPartyText = itemView.findViewById(R.id.tvIdParty);
                        dateCreateText = itemView.findViewById(R.id.tvDateCreate);
                        dateEditText = itemView.findViewById(R.id.tvDateEdit);
                        lengthText = itemView.findViewById(R.id.tvLength);
                        amountText = itemView.findViewById(R.id.tvAmount);

                        itemView.setOnLongClickListener(this);
                }


                @Override
                public boolean onLongClick(View v) {
                        if (selectionListener != null) {
                                // The value of e() is stored on the fragment before the context
                                // menu opens.
                                int position = e();
                                (( ResidueFragment) selectionListener).selectedPosition = position;
                        }
                        // Returning false lets the long press fall through to the context menu
                        // registered in onCreateViewHolder.
                        return false;
                }
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The three items share order 0 and appear as added: edit, delete, delete all.
                menu.setHeaderTitle(context.getResources().getString(R.string.header_context_menu));
                menu.add(0, R.id.edit_context_menu, 0, context.getResources().getString(R.string.edit_context_menu));
                menu.add(0, R.id.delete_context_menu, 0, context.getResources().getString(R.string.delete_context_menu));
                menu.add(0, R.id.delete_all_context_menu, 0, context.getResources().getString(R.string.delete_all_context_menu));

        }

        /**
         * No methods; the holder only tests it for null and casts it to ResidueFragment.
         */
        public interface ResidueSelectionListener {
        }
}

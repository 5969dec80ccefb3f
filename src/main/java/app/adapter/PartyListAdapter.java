/*
 * Shows each Party as a RecyclerView row and turns taps and long presses into navigation or menu
 * state. onBindViewHolder fills a recycled PartyViewHolder from parties and starts a background
 * material lookup whose result goes to NameTextPresenter. Parties with the cutting flag and
 * workpieces start a second lookup for WorkpieceLengthPresenter. A tap on a party with the cutting
 * flag may first show an interstitial, then opens PartyResultFragment for that party's id; a tap
 * on any other party shows a toast. A long press stores the row index in the fragment's
 * selectedPosition and returns false, so the context menu built by onCreateContextMenu opens
 * afterwards.
 */
package app.adapter;

import a.t.t;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.cutting.dao.MaterialDao;
import app.cutting.dao.Party;
import app.ui.fragment.PartyFragment;
import app.ui.fragment.PartyResultFragment;

import b.c.b.a.f.a.ve2;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PartyListAdapter extends RecyclerView.Adapter implements View.OnCreateContextMenuListener{

        /**
         * Backing list read by getItemCount and onBindViewHolder. Nothing in this class notifies
         * the adapter, so a caller that replaces or changes the list has to do it.
         */
        public List<Party> parties= new ArrayList<>();

        /**
         * Taken from the parent in the latest onCreateViewHolder call. onCreateContextMenu reads
         * resources through it, which works because a menu can only open on a row that has already
         * been created.
         */
        public Context context;
        /**
         * Both listener fields are only tested for null and then cast to PartyFragment, so
         * anything assigned here must be a PartyFragment or the handler throws ClassCastException.
         */
        public PartyClickListener clickListener;
        public PartyLongClickListener longClickListener;

        /**
         * Holds the most recently inflated row; each new row overwrites it.
         */
        public View rootView;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                context = parent.getContext();
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view = layoutInflater.inflate(R.layout.recyclerview_party, parent, false);
                rootView = view;
                // Every row registers the adapter as its context menu listener, so a long press
                // that is not consumed opens the menu built in onCreateContextMenu.
                rootView.setOnCreateContextMenuListener(this);
                return new PartyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

                PartyViewHolder partyViewHolder = (PartyViewHolder) holder;
                // position must lie within parties, since get throws for an index outside the
                // list.
                Party party = parties.get(position);
                /*********************
                 *      id           *
                 *********************/
                String id = "id:" + party.id;
                String date;

                // dateEdit must not be null, because isEmpty is called on it. An unedited party
                // shows only its creation date; an edited one shows both joined by a slash, so
                // dateCreate A and dateEdit B give "A/B".
                if (party.dateEdit.isEmpty()) date = party.dateCreate;
                else date = party.dateCreate + "/" + party.dateEdit;

                partyViewHolder.idText.setText(id);
                partyViewHolder.dateCreateEditText.setText(date);
                partyViewHolder.dateOptimizeText.setText(party.dateOptimize);


                // The material is looked up by party.idMaterial. The same lookup runs again below
                // for cut parties with workpieces; WorkpieceLengthPresenter gets that result.
                MaterialDao dao = MainActivity.database.materialDao();

                // Loads the material of the party in the background and shows it on the main thread
                dao.observeById(party.idMaterial).e(Schedulers.io()).b(AndroidSchedulers.mainThread()).
                        c(new NameTextPresenter(this,partyViewHolder));



                // Lengths go through the shared MainActivity.priceFormat, while counts are shown
                // as plain integers.
                partyViewHolder.amountPositionText.setText(String.valueOf(party.allAmount));
                partyViewHolder.allLengthPositionText.setText(MainActivity.priceFormat.format(party.allLength));
                // The whole result block is shown only when the cutting flag is set. Otherwise
                // only the outer layout is hidden, and the inner sections keep the state from an
                // earlier bind, which has no effect while the parent is GONE.
                if (party.cutting) {
                        partyViewHolder.resultLayout.setVisibility(View.VISIBLE);
                        // Rows are recycled, so each optional section is set to VISIBLE or GONE on
                        // every bind. Without the else branches a row could keep a section from
                        // the party it showed before. With amountWorkpiece 0 the workpiece section
                        // and its border are hidden.
                        if (party.amountWorkpiece > 0) {
                                partyViewHolder.workpieceLayout.setVisibility(View.VISIBLE);
                                partyViewHolder.workpieceBorder.setVisibility(View.VISIBLE);
                                partyViewHolder.amountWorkpieceText.setText(String.valueOf(party.amountWorkpiece));

                                // Second subscription for the same material. This presenter also
                                // receives the party, which NameTextPresenter does not.
                                MainActivity.database.materialDao().observeById(party.idMaterial).e(Schedulers.io()).b(AndroidSchedulers.mainThread()).
                                        c(new WorkpieceLengthPresenter(this,partyViewHolder,party));

                        } else {
                                partyViewHolder.workpieceLayout.setVisibility(View.GONE);
                                partyViewHolder.workpieceBorder.setVisibility(View.GONE);
                        }
                        partyViewHolder.percentWasteText.setText(MainActivity.priceFormat.format(party.percentWaste));
                        partyViewHolder.lengthResidueDeleteText.setText(MainActivity.priceFormat.format(party.lengthResidueDelete));
                        partyViewHolder.amountCutText.setText(String.valueOf(party.amountCut));
                        // A count of 2 shows "2" and the formatted lengthResidueFrom. A count of 0
                        // or less hides the section together with its border.
                        if (party.amountResidueFrom > 0) {
                                partyViewHolder.residueFromLayout.setVisibility(View.VISIBLE);
                                partyViewHolder.residueFromBorder.setVisibility(View.VISIBLE);
                                partyViewHolder.amountResidueFromText.setText(String.valueOf(party.amountResidueFrom));
                                partyViewHolder.lengthResidueFromText.setText(MainActivity.priceFormat.format(party.lengthResidueFrom));
                        } else {
                                partyViewHolder.residueFromLayout.setVisibility(View.GONE);
                                partyViewHolder.residueFromBorder.setVisibility(View.GONE);
                        }
                        // Same rule as the residue-from section: only a positive amountResidueTo
                        // shows the section and its length.
                        if (party.amountResidueTo > 0) {
                                partyViewHolder.residueToLayout.setVisibility(View.VISIBLE);
                                partyViewHolder.residueToBorder.setVisibility(View.VISIBLE);
                                partyViewHolder.amountResidueToText.setText(String.valueOf(party.amountResidueTo));
                                partyViewHolder.lengthResidueToText.setText(MainActivity.priceFormat.format(party.lengthResidueTo));
                        } else {
                                partyViewHolder.residueToLayout.setVisibility(View.GONE);
                                partyViewHolder.residueToBorder.setVisibility(View.GONE);
                        }
                }
                else {
                        partyViewHolder.resultLayout.setVisibility(View.GONE);
                }

        }

        @Override
        public int getItemCount() {
                return parties.size();
        }


        /**
         * Inner class, so its handlers can reach the adapter's listener fields. The view lookups
         * run once per inflated row, and later binds reuse them.
         */
        public class PartyViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

                public TextView idText;
                public TextView dateCreateEditText;
                public TextView dateOptimizeText;
                public TextView materialNameText;
                public TextView amountPositionText;
                public TextView allLengthPositionText;
                public TextView amountWorkpieceText;
                public TextView allLengthWorkpieceText;
                public TextView amountResidueFromText;
                public TextView lengthResidueFromText;
                public TextView amountResidueToText;
                public TextView lengthResidueToText;
                public TextView lengthResidueDeleteText;
                public TextView amountCutText;
                public TextView percentWasteText;
                public LinearLayout resultLayout;
                public LinearLayout residueFromLayout;
                public LinearLayout residueToLayout;
                public LinearLayout workpieceLayout;
                public View workpieceBorder;
                public View residueToBorder;
                public View residueFromBorder;

                public PartyViewHolder(View itemView) {
                        super(itemView);

                        idText = itemView.findViewById(R.id.tvId);
                        dateCreateEditText = itemView.findViewById(R.id.tvDateCreateEdit);
                        dateOptimizeText = itemView.findViewById(R.id.tvDateOptimize);
                        materialNameText = itemView.findViewById(R.id.tvNameMaterial);
                        amountPositionText = itemView.findViewById(R.id.tvAmountPosition);
                        allLengthPositionText = itemView.findViewById(R.id.tvAllLengthPosition);
                        amountWorkpieceText = itemView.findViewById(R.id.tvAmountWorkpiece);
                        allLengthWorkpieceText = itemView.findViewById(R.id.tvAllLengthWorkpiece);
                        amountResidueFromText = itemView.findViewById(R.id.tvAmountResidueFrom);
                        lengthResidueFromText = itemView.findViewById(R.id.tvLengthResidueFrom);
                        amountResidueToText = itemView.findViewById(R.id.tvAmountResidueTo);
                        lengthResidueToText = itemView.findViewById(R.id.tvLengthResidueTo);
                        lengthResidueDeleteText = itemView.findViewById(R.id.tvLengthResidueDelete);
                        amountCutText = itemView.findViewById(R.id.tvAmountCut);
                        percentWasteText = itemView.findViewById(R.id.tvPercentWaste);
                        resultLayout = itemView.findViewById(R.id.llResult);
                        residueFromLayout = itemView.findViewById(R.id.llResidueFrom);
                        residueToLayout = itemView.findViewById(R.id.llResidueTo);
                        workpieceLayout = itemView.findViewById(R.id.llWorkpiece);
                        workpieceBorder = itemView.findViewById(R.id.borderWorkpiece);
                        residueToBorder = itemView.findViewById(R.id.borderResidueTo);
                        residueFromBorder = itemView.findViewById(R.id.borderResidueFrom);

                        // The holder handles both events for the whole row, not for individual
                        // child views.
                        itemView.setOnClickListener(this);
                        itemView.setOnLongClickListener(this);

                }

                @Override
                public void onClick(View v) {
                        if (clickListener != null) {

                                // The value of e() is used as an index into partyFragment.parties,
                                // not into this adapter's list, so both lists must hold the same
                                // parties in the same order.
                                int position = e();
                                PartyFragment partyFragment = ((PartyFragment) clickListener);
                                boolean cutting = partyFragment.parties.get(position).cutting;
                                boolean loaded = false;

                                if (cutting) {
                                        // The interstitial check runs only while the "skuPref"
                                        // preference is true, and a missing preference also counts
                                        // as true.
                                        if (MainActivity.prefs.getBoolean("skuPref", true)) {
                                                // The interstitial is shown only once it has finished loading
                                                ve2 adManager = MainActivity.interstitialAd.a_5;
                                                // A RemoteException is logged and leaves loaded
                                                // false, so no ad is shown but the navigation below
                                                // still runs.
                                                try {
                                                        if (adManager.e != null) {
                                                                loaded = adManager.e.w0();
                                                        }
                                                } catch (RemoteException exception) {
                                                        t.C3("#008 Must be called on the main UI thread.", exception);
                                                }
                                                if (loaded) {
                                                        MainActivity.interstitialAd.e();
                                                } else {
                                                        Log.d("myLOG", "The interstitial wasn't loaded yet.");
                                                }
                                        }
                                        // Runs whether or not an ad was shown. The new fragment
                                        // receives a bundle holding the party id under "idParty"
                                        // and is placed into R.id.mainActivity with the tag
                                        // "partyResultFragment".
                                        PartyResultFragment partyResultFragment = new PartyResultFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("idParty", partyFragment.parties.get(position).id);
                                        partyResultFragment.b0(bundle);
                                        // requireNonNull throws NullPointerException at once if
                                        // partyFragment.g() returns null, so the failure does not
                                        // happen later inside the transaction.
                                        FragmentManager fragmentManager = Objects.requireNonNull(partyFragment.g()).o();
                                        FragmentTransaction transaction = new BackStackRecord(fragmentManager);
                                        transaction.g(R.id.mainActivity, partyResultFragment, "partyResultFragment");
                                        transaction.c(null);
                                        transaction.d();
                                } else {
                                        // Reached for parties without the cutting flag. No
                                        // fragment is opened, and only the short toast is shown.
                                        Toast.makeText(partyFragment.k(), partyFragment.p().getString(R.string.toast_dialog_no_optimize), Toast.LENGTH_SHORT).show();
                                }
                        }
                }

                @Override
                public boolean onLongClick(View v) {
                        // The row index is recorded only when a long-click listener has been set.
                        if (longClickListener != null) {
                                int position = e();
                                ((PartyFragment) longClickListener).selectedPosition = position;
                        }
                        // Returning false leaves the long press unconsumed, so Android goes on to
                        // show the context menu. By then selectedPosition already holds this row's
                        // index.
                        return false;
                }

        }



        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // All three items use group 0 and order 0, so they appear in the order they are
                // added: optimize, edit, delete.
                menu.setHeaderTitle(context.getResources().getString(R.string.header_context_menu));
                menu.add(0, R.id.optimize_context_menu, 0, context.getResources().getString(R.string.optimize_context_menu)); //groupId, itemId, order, title
                menu.add(0, R.id.edit_context_menu, 0, context.getResources().getString(R.string.edit_context_menu));
                menu.add(0, R.id.delete_context_menu, 0, context.getResources().getString(R.string.delete_context_menu));

        }

        /**
         * Both interfaces declare no methods; the handlers above rely only on a null check and a
         * cast to PartyFragment.
         */
        public interface PartyClickListener {
        }

        public interface PartyLongClickListener {
        }



}

/*
 * Receives a Material in a and shows the party's total workpiece length in its row; errors passed
 * to b are ignored.
 */
package app.adapter;

import app.cutting.dao.Material;
import app.cutting.dao.Party;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;

public class WorkpieceLengthPresenter extends a_2 {

    public final PartyListAdapter.PartyViewHolder holder;
    public final Party party;

    public WorkpieceLengthPresenter(PartyListAdapter adapter, PartyListAdapter.PartyViewHolder holder, Party party) {

        this.holder = holder;
        this.party = party;
    }

    @Override
    public void a(Object material) {
        // The total is amountWorkpiece times the material length. For example, 4 workpieces with a
        // material length of 6000 show 24000 after formatting with priceFormat.
        holder.allLengthWorkpieceText.setText(
                MainActivity.priceFormat.format(party.amountWorkpiece * ((Material) material).length));
    }

    @Override
    public void b(Throwable throwable) {

    }

}

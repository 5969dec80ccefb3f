package app.adapter;

import android.graphics.Color;

import app.cutting.dao.Material;
import app.cutting.dao.PartyData;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.R;

public class RowColorPresenter extends a_2 {
    public final PartyData party;
    public final PartyAdapter.PartyViewHolder holder;
    public final PartyAdapter adapter;

    public RowColorPresenter(PartyAdapter adapter, PartyData party, PartyAdapter.PartyViewHolder holder) {
        this.adapter = adapter;
        this.party = party;
        this.holder = holder;
    }

    /**
     * Only a strictly longer party turns red, so equal lengths get the default color. Both
     * branches set the background because rows are recycled.
     */
    @Override
    public void a(Object material) {
        // A party longer than its material is marked red
        if (party.length > ((Material) material).length) {
            holder.partyLayout.setBackgroundColor(Color.RED);
        } else {
            int color = a.h.e.a_2.b(adapter.context, R.color.design_default_color_background);
            holder.partyLayout.setBackgroundColor(color);
        }
    }

    /**
     * Errors are ignored, and the row keeps its previous background.
     */
    @Override
    public void b(Throwable throwable) {

    }
}

package app.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.cutting.dao.Material;
import app.cutting.dao.PartyData;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.R;

public class RowColorPresenter extends a_2 {
    public final PartyData partyData;
    public final PartyDataAdapter.PartyDataViewHolder holder;
    public final PartyDataAdapter adapter;

    public RowColorPresenter(PartyDataAdapter adapter, PartyData partyData, PartyDataAdapter.PartyDataViewHolder holder) {
        this.adapter = adapter;
        this.partyData = partyData;
        this.holder = holder;
    }

    /**
     * Only a strictly longer position turns red, so equal lengths get the default color. Both
     * branches set the background because rows are recycled.
     */
    @Override
    public void a(Object material) {
        // A position longer than its material is marked red
        if (partyData.length > ((Material) material).length) {
            holder.partyLayout.setBackgroundColor(Color.RED);
        } else {
            int color = ContextCompat.getColor(adapter.context, R.color.design_default_color_background);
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

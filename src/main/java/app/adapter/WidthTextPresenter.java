package app.adapter;

import app.cutting.dao.Material;
import app.cutting.dao.Party;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;

public class WidthTextPresenter extends a_2 {

    public final PartyAdapter2.PartyViewHolder holder;
    public final Party material;

    public WidthTextPresenter(PartyAdapter2 adapter, PartyAdapter2.PartyViewHolder holder, Party material) {

        this.holder = holder;
        this.material = material;
    }

    /**
     * Total workpiece length is amountWorkpiece times the material length, e.g. 4 × 6000 = 24000,
     * formatted with priceFormat.
     */
    @Override
    public void a(Object materialData) {
        holder.allLengthWorkpieceText.setText(
                MainActivity.priceFormat.format(material.amountWorkpiece * ((Material) materialData).length));
    }

    /**
     * Errors are ignored, so the previous text remains.
     */
    @Override
    public void b(Throwable throwable) {

    }

}

package app.adapter;

import app.cutting.dao.Material;

import c.a.p.a_2;

public class NameTextPresenter extends a_2 {

    public final PartyAdapter2.PartyViewHolder holder;

    public NameTextPresenter(PartyAdapter2 adapter, PartyAdapter2.PartyViewHolder holder) {

        this.holder = holder;
    }

    /**
     * Shows the emitted material's name. Errors are ignored, so the previous text remains.
     */
    @Override
    public void a(Object material) {
        String name = ((Material) material).name;
        holder.materialNameText.setText(name);
    }

    @Override
    public void b(Throwable throwable) {

    }
}

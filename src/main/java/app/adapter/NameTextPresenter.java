/*
 * Receives a Material in a, writes its name into the party row's material name text, and ignores
 * any error passed to b.
 */
package app.adapter;

import app.cutting.dao.Material;

import c.a.p.a_2;

public class NameTextPresenter extends a_2 {

    public final PartyListAdapter.PartyViewHolder holder;

    public NameTextPresenter(PartyListAdapter adapter, PartyListAdapter.PartyViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void a(Object material) {
        String name = ((Material) material).name;
        holder.materialNameText.setText(name);
    }

    @Override
    public void b(Throwable throwable) {

    }
}

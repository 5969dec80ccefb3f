/*
 * Copies the id and length of the chosen material into fields of the owning party dialog whenever
 * the adapter view's selection changes.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

import app.cutting.dao.Material;

import java.util.List;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener{
    public final PartyDialogFragment owner;
    /**
     * Raw list whose item at each position must be a Material in the view's order, or the casts
     * below throw.
     */
    public final List items;

    public ItemSelectedListener(PartyDialogFragment holder, List list) {
        this.owner = holder;
        this.items = list;
    }

    // При выборе из списка срабатывает этот метод
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Выбор из списка запоминаем в переменную
        owner.materialId = ((Material) items.get(position)).id;
        owner.materialLength = ((Material) items.get(position)).length;

    }
    /**
     * Clearing the selection leaves the last copied values in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}

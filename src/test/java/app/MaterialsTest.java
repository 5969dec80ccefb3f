/*
 * Drives the materials tab as a user would and compares what it shows with what is stored. Rows
 * are seeded through the base class helpers, then the list, the material dialog, its context menu
 * and the help dialogs are used, and the outcome is read back through MaterialDaoImpl and COUNT
 * queries. Refused dialog input is expected to show a toast and keep the dialog open. The list's
 * open residue queries are expected to stay fixed while rows are redrawn and to end with the
 * activity.
 */
package app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao_Impl;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MaterialsTest extends AppTestBase {

    @Test
    public void materialsListShowsEachMaterialInChoiceOrderWithItsResidues() {
        // Pipe is stored first but has choice 2 and Steel has choice 1, so the list order below
        // follows numberChoice, not insertion.
        Material second = material("Pipe", 3000, 500, 2, 2);
        Material first = material("Steel", 6000, 1000, 3.5, 1);
        first.description = "zinc coated";
        first.dateEdit = "02.03.2024 10:00:00";
        // The update gives Steel a description and a dateEdit for the row to show.
        dao().update(first);
        residue(first.id, 1500, 2);
        // 2 × 1500 and 3 × 1000 give 2 + 3 = 5 pieces and 3000 + 3000 = 6000 mm in total, the two
        // warehouse figures checked below.
        residue(first.id, 1000, 3);
        tapTab(1);

        waitUntil("two rows", () -> rows(R.id.rvMaterials).size() == 2);
        // One more settle lets the per-row residue figures arrive after the rows themselves.
        settle();
        List<View> rows = rows(R.id.rvMaterials);
        View row = rows.get(0);
        assertEquals("id:" + first.id, text(row, R.id.tvId));
        assertEquals(first.dateCreate, text(row, R.id.tvDateCreate));
        assertEquals("1", text(row, R.id.tvNumberChoice));
        assertEquals("Steel", text(row, R.id.tvName));
        // The length is shown with mm and no decimals, while the cut width keeps its fraction,
        // 3.5.
        assertEquals("6000 mm", text(row, R.id.tvLength));
        assertEquals("1000", text(row, R.id.tvResidue));
        assertEquals("3.5", text(row, R.id.tvWidthCut));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvDescription).getVisibility());
        assertEquals("zinc coated", text(row, R.id.tvDescription));
        assertEquals("5", text(row, R.id.tvAmountResidueInWarehouse));
        assertEquals("6000", text(row, R.id.tvAllLengthResidueInWarehouse));
        assertEquals(first.dateEdit, text(row, R.id.tvDateEdit));

        View other = rows.get(1);
        assertEquals("Pipe", text(other, R.id.tvName));
        assertEquals(View.GONE, other.findViewById(R.id.tvDescription).getVisibility());
        assertEquals("0", text(other, R.id.tvAmountResidueInWarehouse));
        // A material with no description hides that field, and the start hint is hidden once rows
        // exist.
        assertEquals(View.GONE, activity.findViewById(R.id.tvStartMaterial).getVisibility());
        assertEquals("id:" + second.id, text(other, R.id.tvId));
    }

    @Test
    public void fabCreatesMaterialAndClosesDialog() {
        tapTab(1);
        // With no materials the start hint is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvStartMaterial).getVisibility());
        tapFab();
        AlertDialog dialog = dialog();
        fill(dialog, "Steel", "6000", "1000", "1", "3", "");
        press(dialog, Dialog.BUTTON_POSITIVE);

        waitUntil("the row", () -> rows(R.id.rvMaterials).size() == 1);
        assertTrue(!dialog.isShowing());
        View row = rows(R.id.rvMaterials).get(0);
        assertEquals("Steel", text(row, R.id.tvName));
        // The id is read back from the row text, after the three characters of "id:".
        Material stored = dao().findById(Long.parseLong(text(row, R.id.tvId).substring(3)));
        assertEquals(6000, stored.length, 0);
        assertEquals(1000, stored.lengthResidue, 0);
        assertEquals(3, stored.widthCut, 0);
        assertNotNull(stored.dateCreate);
        // A new material gets dateCreate but no dateEdit.
        assertNull(stored.dateEdit);
    }

    @Test
    public void editFillsDialogAndKeepsItsOwnName() {
        Material steel = material("Steel", 6000, 1000, 3, 1);
        // The helper writes straight to the DAO, so the open queries are run again to show the
        // row.
        refreshLists();
        tapTab(1);
        waitUntil("the row", () -> rows(R.id.rvMaterials).size() == 1);
        contextMenu(rows(R.id.rvMaterials).get(0), R.string.edit_context_menu);

        AlertDialog dialog = dialog();
        assertEquals("Steel", text(dialog.getWindow().getDecorView(), R.id.etMaterialName));
        // The edit fields show the stored doubles as text, such as 6000.0.
        assertEquals("6000.0", text(dialog.getWindow().getDecorView(), R.id.etMaterialLength));
        assertEquals("1000.0", text(dialog.getWindow().getDecorView(), R.id.etMaterialResidue));
        type(dialog, R.id.etMaterialLength, "5000");
        type(dialog, R.id.etMaterialDescription, "new bars");
        press(dialog, Dialog.BUTTON_POSITIVE);

        // dateEdit turning non-null marks the edit as stored.
        waitUntil("the edit", () -> dao().findById(steel.id).dateEdit != null);
        Material stored = dao().findById(steel.id);
        // Saving under its own name is not refused as a duplicate.
        assertEquals("Steel", stored.name);
        assertEquals(5000, stored.length, 0);
        assertEquals("new bars", stored.description);
        assertTrue(!dialog.isShowing());
        waitUntil("the list", () -> text(rows(R.id.rvMaterials).get(0), R.id.tvLength).equals("5000 mm"));
    }

    @Test
    public void deleteIsRefusedWhileAPartyUsesTheMaterialElseTakesItsResidues() {
        Material used = material("Used", 6000, 1000, 3, 1);
        Material free = material("Free", 6000, 1000, 3, 2);
        Party party = new Party();
        // A party only has to point at the material to block its deletion.
        party.idMaterial = used.id;
        ((PartyDao_Impl) MainActivity.database.partyDao()).__insertionAdapterOfParty.g(party);
        // Only the free material gets residues, to check that they go with it.
        residue(free.id, 1500, 2);
        tapTab(1);
        waitUntil("two rows", () -> rows(R.id.rvMaterials).size() == 2);

        // Row 0 is Used, choice 1: its deletion is refused with the toast and the material stays
        // stored.
        contextMenu(rows(R.id.rvMaterials).get(0), R.string.delete_context_menu);
        waitUntil("the toast", () -> activity.getString(R.string.toast_material_no_delete).equals(toast()));
        assertNotNull(dao().findById(used.id));

        contextMenu(rows(R.id.rvMaterials).get(1), R.string.delete_context_menu);
        waitUntil("one row", () -> rows(R.id.rvMaterials).size() == 1);
        assertNull(dao().findById(free.id));
        assertEquals("Used", text(rows(R.id.rvMaterials).get(0), R.id.tvName));
        // No residue row of the deleted material remains.
        assertEquals(0, firstValue("SELECT COUNT(*) FROM residue WHERE id_material = ?", free.id));
    }

    @Test
    public void rowsKeepOneResidueQueryEachAndTheListsDropTheirsWithTheirViews() throws Exception {
        material("Steel", 6000, 1000, 3, 1);
        material("Pipe", 3000, 500, 2, 2);
        refreshLists();
        tapTab(1);
        waitUntil("two rows", () -> rows(R.id.rvMaterials).size() == 2);
        // The count with two rows shown is the baseline.
        int open = openQueries();
        // Three rounds of rerun queries and redrawn rows must not add queries, so each row keeps a
        // single one.
        for (int i = 0; i < 3; i++) {
            refreshLists();
            settle();
            rows(R.id.rvMaterials);
        }
        assertEquals(open, openQueries());
        controller.pause().stop().destroy();
        // Destroying the activity must end every open query, of the lists and of the rows alike.
        assertEquals(0, openQueries());
    }

    @Test
    public void helpButtonsOfMaterialAndPartyDialogsOpenTheirHelp() {
        tapTab(1);
        tapFab();
        // On the materials tab the FAB opens the material dialog, whose help button opens the help
        // dialog checked next.
        dialog().findViewById(R.id.ibHelpMaterialDialog).performClick();
        settle();
        assertHelp(dialog(), new int[]{R.id.tvMaterialHelpMaterial, R.id.tvMaterialHelpLength,
                R.id.tvMaterialHelpResidue, R.id.tvMaterialHelpWidthCut, R.id.tvMaterialHelpNumberChoice},
                new int[]{R.string.helpMaterialHeaderMaterial, R.string.helpMaterialHeaderLength,
                        R.string.helpMaterialHeaderResidue, R.string.helpMaterialHeaderWidthCut,
                        R.string.helpMaterialHeaderNumberChoice},
                new int[]{R.string.helpMaterialAboutMaterial, R.string.helpMaterialAboutLength,
                        R.string.helpMaterialAboutResidue, R.string.helpMaterialAboutWidthCut,
                        R.string.helpMaterialAboutNumberChoice});

        material("Steel", 6000, 1000, 3, 1);
        tapTab(0);
        tapFab();
        // A material is stored first, and the wait polls until the latest dialog is the party
        // dialog with its help button.
        waitUntil("the party dialog", () -> dialog().findViewById(R.id.ibHelpPartyDialog) != null);
        dialog().findViewById(R.id.ibHelpPartyDialog).performClick();
        settle();
        assertHelp(dialog(), new int[]{R.id.tvMaterialHelpParty, R.id.tvMaterialHelpUseResidue,
                R.id.tvMaterialHelpFormResidue, R.id.tvMaterialHelpAddPosition, R.id.tvMaterialHelpNumberLoadFromXls},
                new int[]{R.string.helpPartyHeaderParty, R.string.helpPartyHeaderUseResidue,
                        R.string.helpPartyHeaderFormResidue, R.string.helpPartyHeaderAddPosition,
                        R.string.helpPartyHeaderLoadXls},
                new int[]{R.string.helpPartyAboutParty, R.string.helpPartyAboutUseResidue,
                        R.string.helpPartyAboutFormResidue, R.string.helpPartyAboutAddPosition,
                        R.string.helpPartyAboutLoadXls});
    }

    @Test
    public void materialDialogRefusesEachFaultWithItsToastAndStaysOpen() {
        material("Steel", 6000, 1000, 3, 1);
        Material pipe = material("Pipe", 3000, 500, 2, 2);
        refreshLists();
        tapTab(1);
        tapFab();
        AlertDialog dialog = dialog();

        // An empty choice number counts as an empty field.
        fill(dialog, "Bar", "6000", "1000", "", "3", "");
        assertRefused(dialog, R.string.toast_dialog_empty_field);
        // A residue equal to the bar length of 6000 is refused.
        fill(dialog, "Bar", "6000", "6000", "1", "3", "");
        assertRefused(dialog, R.string.toast_dialog_length_residue);
        // A cut width of 10.01 is refused.
        fill(dialog, "Bar", "6000", "1000", "1", "10.01", "");
        assertRefused(dialog, R.string.toast_dialog_width_cut);
        // A lone dot as the length is treated as an empty field.
        fill(dialog, "Bar", ".", "1000", "1", "3", "");
        assertRefused(dialog, R.string.toast_dialog_empty_field);
        // Steel is already stored, so the name is refused.
        fill(dialog, "Steel", "6000", "1000", "1", "3", "");
        assertRefused(dialog, R.string.toast_dialog_duplicate_name);
        // Still only the two seeded materials: no refused input was stored.
        assertEquals(2, firstValue("SELECT COUNT(*) FROM material WHERE id > ?", 0));

        // In edit mode another material's name is still refused.
        press(dialog, Dialog.BUTTON_NEGATIVE);
        waitUntil("two rows", () -> rows(R.id.rvMaterials).size() == 2);
        // Row 1 is Pipe, by choice order.
        contextMenu(rows(R.id.rvMaterials).get(1), R.string.edit_context_menu);
        AlertDialog edit = dialog();
        // Waits for the dialog to be filled, so that the typed name is not overwritten by the
        // fill.
        waitUntil("the filled dialog", () -> text(edit.getWindow().getDecorView(), R.id.etMaterialName).equals("Pipe"));
        type(edit, R.id.etMaterialName, "Steel");
        assertRefused(edit, R.string.toast_dialog_duplicate_name);
        // The refused rename leaves Pipe's stored name unchanged.
        assertEquals("Pipe", dao().findById(pipe.id).name);
    }

    /**
     * Each help text must read header, " - ", text, with exactly one span, bold, covering exactly
     * the header.
     */
    private void assertHelp(AlertDialog help, int[] ids, int[] headers, int[] texts) {
        for (int i = 0; i < ids.length; i++) {
            CharSequence shown = ((TextView) help.findViewById(ids[i])).getText();
            String header = activity.getString(headers[i]);
            assertEquals(header + " - " + activity.getString(texts[i]), shown.toString());
            Spanned spanned = (Spanned) shown;
            StyleSpan[] spans = spanned.getSpans(0, spanned.length(), StyleSpan.class);
            assertEquals(1, spans.length);
            assertEquals(Typeface.BOLD, spans[0].getStyle());
            assertEquals(header, shown.subSequence(spanned.getSpanStart(spans[0]),
                    spanned.getSpanEnd(spans[0])).toString());
        }
    }

    /**
     * All six fields are set on every call, so nothing from an earlier try in the same dialog
     * carries over.
     */
    private static void fill(Dialog dialog, String name, String length, String residue, String number,
                             String width, String description) {
        type(dialog, R.id.etMaterialName, name);
        type(dialog, R.id.etMaterialLength, length);
        type(dialog, R.id.etMaterialResidue, residue);
        type(dialog, R.id.etMaterialNumberChoice, number);
        type(dialog, R.id.etWidthCut, width);
        type(dialog, R.id.etMaterialDescription, description);
    }

    private static MaterialDaoImpl dao() {
        return (MaterialDaoImpl) MainActivity.database.materialDao();
    }
}

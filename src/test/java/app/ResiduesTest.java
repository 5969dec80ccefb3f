/*
 * Robolectric tests of the residues screen opened from a material row. Each test stores materials
 * and residues through the base-class helpers, drives the real views, and checks both the screen
 * and the residue table. The table is read back directly through the app's generated DAO query and
 * a count query. Most steps wait or settle after an action because lists and dialogs fill in
 * asynchronously.
 */
package app;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.room.RoomSQLiteQuery;

import app.cutting.dao.Material;
import app.cutting.dao.Residue;
import app.cutting.dao.ResidueDaoImpl;
import app.cutting.dao.ResidueQuery;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ResiduesTest extends AppTestBase {

    @Test
    public void tappingMaterialOpensItsResiduesAndBackRestoresTheTabs() {
        // Materials are created in this order, so material row 0 is Steel and row 2 is Rod.
        Material steel = material("Steel", 6000, 1000, 3, 1);
        Material pipe = material("Pipe", 3000, 500, 2, 2);
        material("Rod", 2000, 300, 1, 3);
        Residue stored = residue(steel.id, 1500, 2);
        residue(pipe.id, 700, 1);

        openResidues(0);
        assertEquals("Residues: Steel", MainActivity.toolbar.getTitle().toString());
        // The up arrow shows only when the DISPLAY_HOME_AS_UP bit is set in the action bar's
        // display options.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(View.GONE, MainActivity.tabLayout.getVisibility());
        assertEquals(View.GONE, MainActivity.fab.getVisibility());
        ViewGroup banner = activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner container stays visible but gets no child view in the test.
        assertEquals(0, banner.getChildCount());
        waitUntil("one residue", () -> rows(R.id.rvResidue).size() == 1);
        View row = rows(R.id.rvResidue).get(0);
        assertEquals("id:" + stored.id, text(row, R.id.tvId));
        // The row shows the stored party id, which is 0 for this residue.
        assertEquals("idParty:0", text(row, R.id.tvIdParty));
        assertEquals(stored.dateCreate, text(row, R.id.tvDateCreate));
        // A residue that was never edited shows an empty edit date.
        assertEquals("", text(row, R.id.tvDateEdit));
        assertEquals("1500", text(row, R.id.tvLength));
        assertEquals("2", text(row, R.id.tvAmount));
        // The empty-list hint is hidden because Steel has a residue.
        assertEquals(View.GONE, activity.findViewById(R.id.tvStartResidue).getVisibility());

        activity.onBackPressed();
        settle();
        assertTabsBack();

        // Rod has no residues, so the empty-list hint shows instead of rows.
        openResidues(2);
        assertEquals("Residues: Rod", MainActivity.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvStartResidue).getVisibility());
        assertEquals(0, rows(R.id.rvResidue).size());

        // The toolbar's home item must restore the tabs the same way the back key does.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
        assertTabsBack();
    }

    @Test
    public void closingTheResiduesAtOnceKeepsTheTitleAndDropsTheirQuery() throws Exception {
        material("Steel", 6000, 1000, 3, 1);
        refreshLists();
        tapTab(1);
        waitUntil("the material row", () -> rows(R.id.rvMaterials).size() == 1);
        // Records how many queries are open before the residues screen starts its own. After an
        // immediate back, the count must return to this number.
        int open = openQueries();
        // Back is pressed right after the click, with no settle in between.
        rows(R.id.rvMaterials).get(0).performClick();
        activity.onBackPressed();
        settle();
        assertTabsBack();
        assertEquals(open, openQueries());
    }

    @Test
    public void fabAddsResidueAndEditSavesItsLengthAndAmount() {
        Material steel = material("Steel", 6000, 1000, 3, 1);
        refreshLists();
        openResidues(0);

        activity.findViewById(R.id.fabResidue).performClick();
        settle();
        AlertDialog add = dialog();
        type(add, R.id.etLength, "2500");
        type(add, R.id.etAmount, "4");
        press(add, Dialog.BUTTON_POSITIVE);
        waitUntil("the new row", () -> rows(R.id.rvResidue).size() == 1);
        assertFalse(add.isShowing());
        // length is compared with a delta of 0 because it is a floating value.
        Residue created = residueOf(steel.id);
        assertEquals(2500, created.length, 0);
        assertEquals(4, created.amount);
        assertNotNull(created.dateCreate);
        assertNull(created.dateEdit);
        assertEquals("2500", text(rows(R.id.rvResidue).get(0), R.id.tvLength));

        contextMenu(rows(R.id.rvResidue).get(0), R.string.edit_context_menu);
        AlertDialog edit = dialog();
        // The edit dialog is filled asynchronously, and the stored length 2500 is shown as
        // "2500.0".
        waitUntil("the filled dialog", () -> text(edit.getWindow().getDecorView(), R.id.etLength).equals("2500.0"));
        assertEquals("4", text(edit.getWindow().getDecorView(), R.id.etAmount));
        type(edit, R.id.etLength, "1800");
        type(edit, R.id.etAmount, "3");
        press(edit, Dialog.BUTTON_POSITIVE);
        // A non-null edit date marks that the update has reached the table.
        waitUntil("the edit", () -> residueOf(steel.id).dateEdit != null);
        Residue edited = residueOf(steel.id);
        assertEquals(created.id, edited.id);
        assertEquals(1800, edited.length, 0);
        assertEquals(3, edited.amount);
        // The edit keeps the row's id and its creation date.
        assertEquals(created.dateCreate, edited.dateCreate);
        waitUntil("the list", () -> text(rows(R.id.rvResidue).get(0), R.id.tvAmount).equals("3"));
    }

    @Test
    public void deleteRemovesOneResidueAndDeleteAllOnlyThisMaterials() {
        Material steel = material("Steel", 6000, 1000, 3, 1);
        Material pipe = material("Pipe", 3000, 500, 2, 2);
        residue(steel.id, 1500, 2);
        Residue kept = residue(steel.id, 1200, 1);
        residue(steel.id, 1100, 5);
        residue(pipe.id, 700, 1);
        openResidues(0);
        waitUntil("three rows", () -> rows(R.id.rvResidue).size() == 3);

        // Row 0 is the first stored residue (1500), so the row holding 1200 (kept) moves to the
        // top.
        contextMenu(rows(R.id.rvResidue).get(0), R.string.delete_context_menu);
        waitUntil("two rows", () -> rows(R.id.rvResidue).size() == 2);
        assertEquals("id:" + kept.id, text(rows(R.id.rvResidue).get(0), R.id.tvId));
        assertEquals(2, count(steel.id));

        // Delete all removes every Steel residue but must leave Pipe's one residue in place.
        contextMenu(rows(R.id.rvResidue).get(1), R.string.delete_all_context_menu);
        waitUntil("no rows", () -> rows(R.id.rvResidue).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvStartResidue).getVisibility());
        assertEquals(0, count(steel.id));
        assertEquals(1, count(pipe.id));
    }

    @Test
    public void residueDialogRefusesEmptyFieldsAndLengthOverTheMaterials() {
        Material steel = material("Steel", 6000, 1000, 3, 1);
        refreshLists();
        openResidues(0);
        activity.findViewById(R.id.fabResidue).performClick();
        settle();
        AlertDialog dialog = dialog();

        type(dialog, R.id.etLength, "1500");
        // Length is filled but amount is empty, so saving is refused.
        assertRefused(dialog, R.string.toast_dialog_empty_field);
        type(dialog, R.id.etLength, "");
        type(dialog, R.id.etAmount, "2");
        assertRefused(dialog, R.string.toast_dialog_empty_field);
        // 6000.5 is over the 6000 the dialog checks the length against.
        type(dialog, R.id.etLength, "6000.5");
        assertRefused(dialog, R.string.toast_dialog_length_material);
        // A lone "." counts as an empty field rather than a number.
        type(dialog, R.id.etLength, ".");
        assertRefused(dialog, R.string.toast_dialog_empty_field);
        assertEquals(0, count(steel.id));

        // The material's own length is not over it.
        type(dialog, R.id.etLength, "6000");
        press(dialog, Dialog.BUTTON_POSITIVE);
        waitUntil("the stored residue", () -> count(steel.id) == 1);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void savingAResidueEditBeforeTheResidueLoadsSavesNothing() {
        Material steel = material("Steel", 6000, 1000, 3, 1);
        residue(steel.id, 1500, 2);
        openResidues(0);
        waitUntil("the row", () -> rows(R.id.rvResidue).size() == 1);
        rows(R.id.rvResidue).get(0).performLongClick();
        settle();
        // Item 0 of the long-click menu opens the edit dialog.
        shadowOf(dialog().getListView()).performItemClick(0);
        AlertDialog edit = dialog();
        type(edit, R.id.etLength, "1800");
        type(edit, R.id.etAmount, "3");
        // The button is clicked directly, with no wait before, so the residue has not been loaded
        // into the dialog yet. The dialog therefore stays open.
        edit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(edit.isShowing());
        settle();
        // After settling, the residue still has no edit date, so nothing was saved.
        assertNull(residueOf(steel.id).dateEdit);
    }

    /** Taps the material row on the materials tab and waits for its residues screen. */
    private void openResidues(int row) {
        tapTab(1);
        // Waits until the list has more rows than the index, so get(row) cannot go out of range.
        waitUntil("the material rows", () -> rows(R.id.rvMaterials).size() > row);
        rows(R.id.rvMaterials).get(row).performClick();
        settle();
        // The "Residues: " title prefix shows that the residues screen has replaced the tabs.
        waitUntil("the residues title", () -> MainActivity.toolbar.getTitle().toString().startsWith("Residues: "));
    }

    private void assertTabsBack() {
        // Checks everything that opening the residues screen changed: the title, tabs, fab and up
        // arrow. The residue list must also be gone from the view hierarchy.
        assertEquals(activity.getString(R.string.app_name), MainActivity.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, MainActivity.tabLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fab.getVisibility());
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertNull(activity.findViewById(R.id.rvResidue));
    }

    private static ResidueDaoImpl dao() {
        // Casts to the DAO implementation so that ResidueQuery can be built on it.
        return (ResidueDaoImpl) MainActivity.database.residueDao();
    }

    /** The first stored residue of the material, read through the app's own query. */
    private static Residue residueOf(long idMaterial) {
        // The query is acquired with one argument slot, which bindLong fills at index 1. LIMIT 1
        // returns the first matching row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM residue WHERE id_material = ? LIMIT 1", 1);
        query.bindLong(1, idMaterial);
        return new ResidueQuery(dao(), query).call();
    }

    private static long count(long idMaterial) {
        // Counts the material's residues in the table, apart from what the list shows.
        return firstValue("SELECT COUNT(*) FROM residue WHERE id_material = ?", idMaterial);
    }

}

/*
 * Tests the parties list and the party dialog. The list's rows show figures only where they apply.
 * The dialog creates, edits, cancels and deletes parties, and edits their positions by hand or
 * from a picked spreadsheet. Parties are built here and stored through the app's DAO. This lets
 * the open lists refresh, while the UI is driven by clicks, typing, context menus and dialog
 * buttons. Each check waits for the asynchronous queries to catch up. `positions`, `parties` and
 * `count` read the database back to compare against what the screens show.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.room.RoomSQLiteQuery;

import app.cutting.dao.Material;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyData;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.PartyDataSnapshotCall;
import app.cutting.dao.PartyListQuery;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDaoImpl;
import app.dialog.PartyDialogFragment;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PartiesTest extends AppTestBase {

    /**
     * Stores three parties directly: one never cut, one cut from bars and one cut only from
     * residues. Each row must show just the sections its figures fill.
     */
    @Test
    public void partiesListShowsNewestFirstWithFiguresAndOnlyTheResultsThatApply() {
        Material bar = material("Bar", 6000, 500, 5, 1);
        Party plain = store(party(bar.id, "", 3, 4600));
        Party bars = party(bar.id, "02.01.2024 09:30:00", 4, 11000);
        bars.cutting = true;
        bars.dateOptimize = "02.01.2024 09:31:00";
        bars.amountWorkpiece = 2;
        bars.amountResidueTo = 1;
        bars.lengthResidueTo = 800;
        bars.amountCut = 3;
        bars.percentWaste = 8.2083;
        bars.lengthResidueDelete = 185;
        store(bars);
        Party residues = party(bar.id, "", 1, 900);
        residues.cutting = true;
        residues.amountResidueFrom = 1;
        residues.lengthResidueFrom = 1000;
        residues.amountCut = 1;
        residues.percentWaste = 9.5;
        residues.lengthResidueDelete = 95;
        store(residues);

        waitUntil("three rows", () -> rows(R.id.rvParties).size() == 3);
        // Material names are looked up after the rows appear, so the test waits for the last row's
        // name too.
        waitUntil("material names", () -> "Bar".equals(text(rows(R.id.rvParties).get(2), R.id.tvNameMaterial)));
        List<View> rows = rows(R.id.rvParties);

        // Newest first: the residue party was stored last and has the largest id.
        View row = rows.get(0);
        assertEquals("id:" + residues.id, text(row, R.id.tvId));
        // With an empty edit date, only the create date is shown, with no separator.
        assertEquals("01.01.2024 10:00:00", text(row, R.id.tvDateCreateEdit));
        assertEquals(View.VISIBLE, row.findViewById(R.id.llResult).getVisibility());
        // Zero workpieces and zero stored leftovers hide those sections, while the residue-from
        // section shows.
        assertEquals(View.GONE, row.findViewById(R.id.llWorkpiece).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llResidueTo).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llResidueFrom).getVisibility());
        assertEquals("1", text(row, R.id.tvAmountResidueFrom));
        assertEquals("1000", text(row, R.id.tvLengthResidueFrom));

        row = rows.get(1);
        assertEquals("id:" + bars.id, text(row, R.id.tvId));
        assertEquals("01.01.2024 10:00:00/02.01.2024 09:30:00", text(row, R.id.tvDateCreateEdit));
        assertEquals("02.01.2024 09:31:00", text(row, R.id.tvDateOptimize));
        assertEquals("Bar", text(row, R.id.tvNameMaterial));
        assertEquals("4", text(row, R.id.tvAmountPosition));
        assertEquals("11000", text(row, R.id.tvAllLengthPosition));
        assertEquals(View.VISIBLE, row.findViewById(R.id.llWorkpiece).getVisibility());
        assertEquals("2", text(row, R.id.tvAmountWorkpiece));
        // The bars' total is 2 workpieces times the 6000 material length, 12000.
        assertEquals("12000", text(row, R.id.tvAllLengthWorkpiece));
        assertEquals(View.GONE, row.findViewById(R.id.llResidueFrom).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.llResidueTo).getVisibility());
        assertEquals("1", text(row, R.id.tvAmountResidueTo));
        assertEquals("800", text(row, R.id.tvLengthResidueTo));
        assertEquals("3", text(row, R.id.tvAmountCut));
        // 8.2083 is shown rounded to two decimals.
        assertEquals("8.21", text(row, R.id.tvPercentWaste));
        assertEquals("185", text(row, R.id.tvLengthResidueDelete));

        row = rows.get(2);
        assertEquals("id:" + plain.id, text(row, R.id.tvId));
        assertEquals("3", text(row, R.id.tvAmountPosition));
        assertEquals("4600", text(row, R.id.tvAllLengthPosition));
        assertEquals(View.GONE, row.findViewById(R.id.llResult).getVisibility());
        // The empty-list hint is hidden once any party exists.
        assertEquals(View.GONE, activity.findViewById(R.id.tvStartParties).getVisibility());
    }

    @Test
    public void fabCreatesPartyWithChosenMaterialOptionsAndPositions() {
        // Without any material the dialog is refused with a toast.
        tapFab();
        waitUntil("no material toast", () -> activity.getString(R.string.toast_dialog_no_material).equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());

        material("Bar", 6000, 500, 5, 1);
        Material pipe = material("Pipe", 3000, 300, 3, 2);
        AlertDialog dialog = openCreateDialog();
        Spinner spinner = dialog.findViewById(R.id.spSelectMaterial);
        assertEquals(2, spinner.getCount());
        assertEquals("Bar", spinner.getItemAtPosition(0));
        assertEquals("Pipe", spinner.getItemAtPosition(1));
        choose(spinner, 1);
        dialog.findViewById(R.id.ctvUseResidue).performClick();
        dialog.findViewById(R.id.ctvFormResidue).performClick();
        // Totals expected below: 1200 * 3 + 500 * 2 = 4600 over 5 pieces.
        addPosition(dialog, "1200", "3", "door");
        addPosition(dialog, "500", "2", "");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        waitUntil("the party in the list", () -> rows(R.id.rvParties).size() == 1
                && "Pipe".equals(text(rows(R.id.rvParties).get(0), R.id.tvNameMaterial)));
        assertFalse(dialog.isShowing());
        Party party = parties().get(0);
        assertEquals(pipe.id, party.idMaterial);
        assertTrue(party.useResidue);
        assertTrue(party.createResidue);
        assertNotNull(party.dateCreate);
        assertEquals(4600, party.allLength, 0);
        assertEquals(5, party.allAmount);
        // Every position is stored with the chosen material's id, not the spinner's default.
        for (PartyData position : positions(party.id)) {
            assertEquals(pipe.id, position.idMaterial);
        }
        View row = rows(R.id.rvParties).get(0);
        assertEquals("5", text(row, R.id.tvAmountPosition));
        assertEquals("4600", text(row, R.id.tvAllLengthPosition));
    }

    /**
     * Saving needs at least one position. Switching to a shorter material must then refuse the
     * 5000 piece, which no longer fits in 3000.
     */
    @Test
    public void savingIsRefusedWithoutPositionsOrWithPieceLongerThanMaterial() {
        material("Bar", 6000, 500, 5, 1);
        material("Pipe", 3000, 300, 3, 2);
        AlertDialog dialog = openCreateDialog();
        assertRefused(dialog, R.string.toast_dialog_no_position);

        addPosition(dialog, "5000", "1", "");
        choose(dialog.findViewById(R.id.spSelectMaterial), 1);
        assertRefused(dialog, R.string.toast_dialog_error_position);
        // The party row already exists while the dialog is open, but it gets no create date until
        // a save succeeds.
        assertNull(parties().get(0).dateCreate);
    }

    @Test
    public void cancelDeletesTheNewPartyWithItsPositions() {
        material("Bar", 6000, 500, 5, 1);
        AlertDialog dialog = openCreateDialog();
        addPosition(dialog, "1000", "1", "");
        // Adding a position has already stored the new party, so its id can be read before
        // cancelling.
        long id = parties().get(0).id;
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        waitUntil("the party deleted", () -> parties().isEmpty());
        assertFalse(dialog.isShowing());
        assertEquals(0, count("partydata", id));
        assertTrue(rows(R.id.rvParties).isEmpty());
    }

    @Test
    public void backKeyDiscardsTheNewPartyAsCancelDoes() {
        material("Bar", 6000, 500, 5, 1);
        AlertDialog dialog = openCreateDialog();
        addPosition(dialog, "1000", "1", "");
        dialog.onBackPressed();
        waitUntil("the party deleted", () -> parties().isEmpty());
        assertFalse(dialog.isShowing());
    }

    /**
     * Showing the fragment twice with the same arguments bundle must still leave only one party
     * row.
     */
    @Test
    public void aCreateDialogRecreatedWithItsArgumentsKeepsItsParty() {
        material("Bar", 6000, 500, 5, 1);
        Bundle args = new Bundle();
        args.putBoolean("editParty", false);
        for (int i = 0; i < 2; i++) {
            // first shown, then made again from its arguments as after a rotation
            PartyDialogFragment fragment = new PartyDialogFragment();
            fragment.setArguments(args);
            fragment.show(activity.o(), "partyDialogCreate");
            settle();
        }
        assertEquals(1, parties().size());
    }

    /**
     * After the dialog is cancelled and its party deleted, the fragment's position list keeps its
     * last content. It no longer follows the deleted rows.
     */
    @Test
    public void aClosedPartyDialogNoLongerQueriesItsPositions() {
        material("Bar", 6000, 500, 5, 1);
        PartyDialogFragment fragment = new PartyDialogFragment();
        fragment.setArguments(new Bundle());
        fragment.show(activity.o(), "partyDialogCreate");
        settle();
        AlertDialog dialog = dialog();
        addPosition(dialog, "1000", "1", "");
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        waitUntil("the party deleted", () -> parties().isEmpty());
        settle();
        assertEquals(1, fragment.positions.size());
    }

    @Test
    public void positionsAreAddedEditedAndDeletedInThePartyDialog() {
        material("Bar", 6000, 500, 5, 1);
        AlertDialog dialog = openCreateDialog();
        addPosition(dialog, "1200", "3", "door");
        addPosition(dialog, "800", "1", "shelf");
        View first = positionRows(dialog).get(0);
        assertEquals("1", text(first, R.id.tvNumber));
        assertEquals("1200", text(first, R.id.tvLength));
        assertEquals("3", text(first, R.id.tvCount));
        assertEquals("door", text(first, R.id.tvDescription));

        // The edit dialog shows the stored double, "1200.0", while the list row shows "1200".
        contextMenu(first, R.string.edit_context_menu);
        AlertDialog edit = dialog();
        assertEquals("1200.0", text(edit.getWindow().getDecorView(), R.id.etLength));
        type(edit, R.id.etLength, "1500");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        waitUntil("the edited length", () -> "1500".equals(text(positionRows(dialog).get(0), R.id.tvLength)));

        contextMenu(positionRows(dialog).get(1), R.string.delete_context_menu);
        waitUntil("one position", () -> positionRows(dialog).size() == 1);
        assertEquals("door", text(positionRows(dialog).get(0), R.id.tvDescription));
    }

    /**
     * Each refusal leaves the dialog open for the next input.
     */
    @Test
    public void positionDialogRefusesAnEmptyFieldAndAPieceLongerThanTheMaterial() {
        material("Bar", 6000, 500, 5, 1);
        AlertDialog dialog = openCreateDialog();
        dialog.findViewById(R.id.btnAddItem).performClick();
        settle();
        AlertDialog position = dialog();
        type(position, R.id.etAmount, "1");
        // The length is missing and the amount is filled, so the dialog reports an empty field.
        assertRefused(position, R.string.toast_dialog_empty_field);
        type(position, R.id.etLength, "6000.5");
        // 6000.5 exceeds the 6000 material length.
        assertRefused(position, R.string.toast_dialog_length_material);
        type(position, R.id.etLength, ".");
        // "." does not parse as a number and counts as empty.
        assertRefused(position, R.string.toast_dialog_empty_field);
        type(position, R.id.etLength, "6000");
        // 99999999999 is beyond the int range and is refused as empty.
        type(position, R.id.etAmount, "99999999999");
        assertRefused(position, R.string.toast_dialog_empty_field);
        type(position, R.id.etAmount, "1");
        press(position, DialogInterface.BUTTON_POSITIVE);
        assertFalse(position.isShowing());
        waitUntil("the position", () -> positionRows(dialog).size() == 1);
    }

    @Test
    public void loadButtonAsksForPermissionThenAddsTheRowsOfThePickedSheet() throws Exception {
        material("Bar", 6000, 500, 5, 1);
        AlertDialog dialog = openCreateDialog();
        View load = dialog.findViewById(R.id.btnLoadFromFile);
        // Without storage permission, the button only requests it. The single activity started is
        // the permission request, not the file picker.
        load.performClick();
        settle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cells are written as text, so "1250,5" checks that a comma decimal is read as 1250.5.
        sheet("pieces.xls", new String[][]{{"1200", "3", "door"}, {"1250,5", "2", "shelf"}});
        // In broken.xls the second row's amount is "two". Loading must stop there after adding
        // only the first row.
        sheet("broken.xls", new String[][]{{"700", "1", "frame"}, {"300", "two", "leg"}, {"400", "1", "top"}});
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "notes.txt"))) {
            writer.write("1200;3;door");
        }
        // Only the two .xls files are expected in the picker, even though notes.txt is also
        // present.
        pick(load, "pieces.xls");
        waitUntil("the loaded toast", () -> activity.getString(R.string.toast_dialog_data_load).equals(toast()));
        waitUntil("two positions", () -> positionRows(dialog).size() == 2);
        View second = positionRows(dialog).get(1);
        assertEquals("1250.5", text(second, R.id.tvLength));
        assertEquals("2", text(second, R.id.tvCount));
        assertEquals("shelf", text(second, R.id.tvDescription));

        pick(load, "broken.xls");
        waitUntil("the error toast", () -> activity.getString(R.string.toast_dialog_data_load_error).equals(toast()));
        waitUntil("the row before the bad one", () -> positionRows(dialog).size() == 3);
        // Settles and counts again, so a late row such as "top" would be caught.
        settle();
        assertEquals(3, positionRows(dialog).size());
        assertEquals("frame", text(positionRows(dialog).get(2), R.id.tvDescription));

        // Overwrites pieces.xls with plain text, so it is no longer a readable workbook.
        try (FileWriter writer = new FileWriter(new File(Environment.getExternalStorageDirectory(), "pieces.xls"))) {
            writer.write("1200;3;door");
        }
        int shown = ShadowToast.shownToastCount();
        pick(load, "pieces.xls");
        // An unreadable workbook shows exactly one toast, and that toast is the load error.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.toast_dialog_data_load_error), toast());
    }

    /**
     * Opens a stored party for editing and edits its position through the long-click menu. The
     * save button leaves the edit dialog open and stores nothing.
     */
    @Test
    public void savingAPositionEditBeforeItsRowLoadsSavesNothing() {
        Material bar = material("Bar", 6000, 500, 5, 1);
        Party stored = store(party(bar.id, "", 2, 2000));
        position(stored.id, bar.id, 1000, 2, "door");
        waitUntil("the party", () -> rows(R.id.rvParties).size() == 1);
        contextMenu(rows(R.id.rvParties).get(0), R.string.edit_context_menu);
        AlertDialog dialog = dialog();
        waitUntil("the positions", () -> positionRows(dialog).size() == 1);
        positionRows(dialog).get(0).performLongClick();
        settle();
        shadowOf(dialog().getListView()).performItemClick(0);
        AlertDialog edit = dialog();
        type(edit, R.id.etLength, "1500");
        type(edit, R.id.etAmount, "3");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(edit.isShowing());
        settle();
        // The stored position keeps its old length and amount.
        assertEquals("[1000.0x2 door]", describe(positions(stored.id)));
    }

    @Test
    public void closingThePositionDialogLeavesTheKeyboardTheUserClosedHidden() {
        material("Bar", 6000, 500, 5, 1);
        AlertDialog dialog = openCreateDialog();
        dialog.findViewById(R.id.btnAddItem).performClick();
        settle();
        AlertDialog position = dialog();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The position dialog opens with the soft keyboard shown.
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        keyboard.hideSoftInputFromWindow(position.findViewById(R.id.etLength).getWindowToken(), 0);
        // Cancelling after the user hid the keyboard must not bring it back.
        press(position, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    /**
     * The edit dialog must show the stored material and options. Saving must move the party and
     * all its positions to the new material and recompute the totals.
     */
    @Test
    public void editShowsThePartyAndSavesNewMaterialOptionsAndTotals() {
        Material bar = material("Bar", 6000, 500, 5, 1);
        Material pipe = material("Pipe", 3000, 300, 3, 2);
        Party stored = party(pipe.id, "", 2, 2000);
        stored.useResidue = true;
        store(stored);
        position(stored.id, pipe.id, 1000, 2, "door");
        waitUntil("the party", () -> rows(R.id.rvParties).size() == 1);

        contextMenu(rows(R.id.rvParties).get(0), R.string.edit_context_menu);
        AlertDialog dialog = dialog();
        waitUntil("the positions", () -> positionRows(dialog).size() == 1);
        Spinner spinner = dialog.findViewById(R.id.spSelectMaterial);
        assertEquals("Pipe", spinner.getSelectedItem());
        assertTrue(((CheckedTextView) dialog.findViewById(R.id.ctvUseResidue)).isChecked());
        assertFalse(((CheckedTextView) dialog.findViewById(R.id.ctvFormResidue)).isChecked());

        choose(spinner, 0);
        dialog.findViewById(R.id.ctvUseResidue).performClick();
        dialog.findViewById(R.id.ctvFormResidue).performClick();
        addPosition(dialog, "4000", "1", "");
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        // The save is detected by the edit date being filled in.
        waitUntil("the edit date", () -> !party(stored.id).dateEdit.isEmpty());
        Party edited = party(stored.id);
        assertEquals(bar.id, edited.idMaterial);
        assertFalse(edited.useResidue);
        assertTrue(edited.createResidue);
        // 1000 * 2 + 4000 = 6000 over 3 pieces; the create date is kept.
        assertEquals(6000, edited.allLength, 0);
        assertEquals(3, edited.allAmount);
        assertEquals("01.01.2024 10:00:00", edited.dateCreate);
        for (PartyData position : positions(stored.id)) {
            assertEquals(bar.id, position.idMaterial);
        }
        waitUntil("the new material in the list", () -> "Bar".equals(text(rows(R.id.rvParties).get(0), R.id.tvNameMaterial)));
    }

    /**
     * Edits, deletes and adds positions inside an edit dialog, then cancels. The stored positions
     * must come back exactly as they were, in id order.
     */
    @Test
    public void cancellingAnEditRestoresThePositionsAsTheyWere() {
        Material bar = material("Bar", 6000, 500, 5, 1);
        Party stored = store(party(bar.id, "", 3, 2500));
        position(stored.id, bar.id, 1000, 2, "door");
        position(stored.id, bar.id, 500, 1, "shelf");
        waitUntil("the party", () -> rows(R.id.rvParties).size() == 1);
        contextMenu(rows(R.id.rvParties).get(0), R.string.edit_context_menu);
        AlertDialog dialog = dialog();
        waitUntil("the positions", () -> positionRows(dialog).size() == 2);

        contextMenu(positionRows(dialog).get(0), R.string.edit_context_menu);
        type(dialog(), R.id.etLength, "1500");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitUntil("the edited length", () -> "1500".equals(text(positionRows(dialog).get(0), R.id.tvLength)));
        contextMenu(positionRows(dialog).get(1), R.string.delete_context_menu);
        waitUntil("one position", () -> positionRows(dialog).size() == 1);
        addPosition(dialog, "700", "4", "leg");

        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        waitUntil("the positions restored", () -> describe(positions(stored.id)).equals("[1000.0x2 door, 500.0x1 shelf]"));
    }

    /**
     * The newest party, doomed, is deleted from the top row. Its positions and results must go
     * with it, and the other party's position must stay.
     */
    @Test
    public void deleteRemovesThePartyWithItsPositionsAndResults() {
        Material bar = material("Bar", 6000, 500, 5, 1);
        Party kept = store(party(bar.id, "", 1, 1000));
        position(kept.id, bar.id, 1000, 1, "");
        Party doomed = store(party(bar.id, "", 2, 2000));
        position(doomed.id, bar.id, 1000, 2, "");
        PartyResult result = new PartyResult();
        result.idParty = doomed.id;
        result.idMaterial = bar.id;
        result.length = 1000;
        ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).insertPartyResult(result);
        waitUntil("two parties", () -> rows(R.id.rvParties).size() == 2);

        contextMenu(rows(R.id.rvParties).get(0), R.string.delete_context_menu);
        waitUntil("one party", () -> rows(R.id.rvParties).size() == 1);
        assertEquals("id:" + kept.id, text(rows(R.id.rvParties).get(0), R.id.tvId));
        assertNull(party(doomed.id));
        assertEquals(0, count("partydata", doomed.id));
        assertEquals(0, count("partyresult", doomed.id));
        assertEquals(1, count("partydata", kept.id));
    }

    private AlertDialog openCreateDialog() {
        tapFab();
        // The dialog fills its material spinner asynchronously, so the test waits until it has
        // entries.
        waitUntil("the party dialog", () -> ShadowDialog.getLatestDialog() != null
                && ((Spinner) dialog().findViewById(R.id.spSelectMaterial)).getCount() > 0);
        return dialog();
    }

    /** Picks the spinner's entry as a user does; the dialog learns it when the spinner lays out. */
    private void choose(Spinner spinner, int index) {
        // Selection only reaches the dialog once the spinner lays out, which `settle` lets happen.
        spinner.setSelection(index);
        settle();
    }

    private void addPosition(AlertDialog dialog, String length, String amount, String description) {
        // The row count taken before saving is what the wait compares against, since rows appear
        // asynchronously.
        int before = positionRows(dialog).size();
        dialog.findViewById(R.id.btnAddItem).performClick();
        settle();
        AlertDialog position = dialog();
        type(position, R.id.etLength, length);
        type(position, R.id.etAmount, amount);
        type(position, R.id.etDescription, description);
        press(position, DialogInterface.BUTTON_POSITIVE);
        waitUntil("the new position", () -> positionRows(dialog).size() == before + 1);
    }

    private List<View> positionRows(AlertDialog dialog) {
        return rows(dialog.findViewById(R.id.rvItemParty));
    }

    /** Taps the load button, picks the file in the picker and hands its answer back. */
    private void pick(View load, String name) {
        load.performClick();
        settle();
        // The load button starts the picker for a result; the test builds that activity from the
        // same intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, request.intent).setup().get();
        ListView files = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Only the two .xls files are listed, so notes.txt is filtered out.
        assertEquals(2, files.getCount());
        for (int i = 0; i < files.getCount(); i++) {
            // Entries are matched by path suffix, so "/pieces.xls" cannot match another name that
            // merely ends the same way.
            if (files.getItemAtPosition(i).toString().endsWith("/" + name)) {
                shadowOf(files).performItemClick(i);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Hands the picker's result back to the app as the answer to its own request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    private static void sheet(String name, String[][] rows) throws Exception {
        // Writes a workbook with one sheet in external storage, where the picker looks. Each row
        // supplies its first three cells.
        WritableWorkbook workbook = Workbook.createWorkbook(new File(Environment.getExternalStorageDirectory(), name));
        WritableSheet sheet = workbook.createSheet("pieces", 0);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < 3; c++) {
                sheet.addCell(new Label(c, r, rows[r][c]));
            }
        }
        workbook.write();
        workbook.close();
    }

    private static Party party(long idMaterial, String dateEdit, int amount, double length) {
        Party party = new Party();
        party.idMaterial = idMaterial;
        // Fixed create date that the list and edit tests expect to see.
        party.dateCreate = "01.01.2024 10:00:00";
        party.dateEdit = dateEdit;
        party.allAmount = amount;
        party.allLength = length;
        return party;
    }

    /** Stores the party through the app's DAO in a transaction, so the open lists refresh. */
    private static Party store(Party party) {
        PartyDao_Impl dao = (PartyDao_Impl) MainActivity.database.partyDao();
        // Stores the party inside the database's transaction calls; the end call sits in finally,
        // so it runs even if the insert throws.
        dao.__db.b();
        try {
            party.id = dao.__insertionAdapterOfParty.g(party);
            dao.__db.h();
        } finally {
            dao.__db.d();
        }
        return party;
    }

    private static Party party(long id) {
        // Returns null when no party has that id; the delete test relies on this.
        return ((PartyDao_Impl) MainActivity.database.partyDao()).findById(id);
    }

    private static List<Party> parties() {
        // Newest first, matching the list screen's order.
        return new PartyListQuery((PartyDao_Impl) MainActivity.database.partyDao(),
                RoomSQLiteQuery.acquire("SELECT * FROM party ORDER BY id DESC", 0)).call();
    }

    @SuppressWarnings("unchecked")
    private static List<PartyData> positions(long idParty) {
        // Ordered by id, so restored positions compare in their original order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM partydata WHERE id_party = ? ORDER BY id", 1);
        query.bindLong(1, idParty);
        return (List<PartyData>) new PartyDataSnapshotCall((PartyDataDaoImpl) MainActivity.database.partyDataDao(), query).call();
    }

    private static String describe(List<PartyData> positions) {
        List<String> texts = new ArrayList<>();
        for (PartyData p : positions) {
            // Lengths keep their double form, for example "1000.0x2 door".
            texts.add(p.length + "x" + p.amount + " " + p.description);
        }
        return texts.toString();
    }

    private static int count(String table, long idParty) {
        // The table name is joined into the SQL and only the party id is bound.
        return (int) firstValue("SELECT COUNT(*) FROM " + table + " WHERE id_party = ?", idParty);
    }
}

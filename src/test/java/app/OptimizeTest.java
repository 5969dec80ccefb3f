/*
 * Tests the cutting optimization, run from a party's context menu, against a Room database filled
 * through the app's own DAOs. The `party` and `residueParty` helpers store a material's pieces and
 * stock residues. `optimize` then runs the menu item and waits for the completion toast. The
 * assertions read the stored `PartyResult` rows back and flatten them with `describe` into a
 * compact string, and `stock` lists the residues left on hand. Later tests open the results
 * screen, where the PDF export is also driven and its pages are rendered to pixels to check where
 * the blocks fall.
 */
package app;

import android.Manifest;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.room.RoomSQLiteQuery;

import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDaoImpl;
import app.cutting.dao.PartyResultListCall;
import app.cutting.dao.ResidueDaoImpl;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 16 to 18: optimize a party, its results screen and the PDF of the results. */
public class OptimizeTest extends AppTestBase {
    /**
     * Ids of the 700 and 300 residues that `residueParty` stores, kept so the expected result
     * strings and header texts can name them.
     */
    private long residue700;
    private long residue300;

    /**
     * One 1000 bar with a useful-leftover limit of 200 and a cut width of 5; leftovers are created
     * but stock residues are not used, so everything comes from whole bars.
     */
    @Test
    public void optimizeCutsLongestFirstFromBarsAndShowsTheFigures() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        Party party = party(bar, false, true, 300, 1, 795, 1, 600, 1);
        List<Runnable> tasks = new ArrayList<>();
        // Sends AsyncTask work into a list instead of running it, so the progress bar can be seen
        // visible before any of the optimization has run.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        contextMenu(partyRow(party.id), R.string.optimize_context_menu);
        View progress = activity.findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Runs the queued background work by hand; only after this can the completion toast appear
        // and the progress bar hide.
        tasks.forEach(Runnable::run);
        waitUntil("the optimized toast", () -> activity.getString(R.string.toast_optimized_сomplete).equals(toast()));
        assertEquals(View.GONE, progress.getVisibility());

        // 795 leaves exactly the useful 200 (stored); 600 and 300 share bar 2, 90 is thrown away.
        assertEquals("1.1 795/1000 ->200 W; 2.1 600/1000 ->90; 2.2 300/1000 ->90", describe(results(party.id)));
        assertEquals("[200.0]", stock(bar).toString());
        // The figures block is filled in asynchronously after the stored party changes, so the
        // test waits for it before reading the row.
        waitUntil("the party's figures", () -> partyRow(party.id).findViewById(R.id.llResult).getVisibility() == View.VISIBLE);
        View row = partyRow(party.id);
        assertEquals("2", text(row, R.id.tvAmountWorkpiece));
        assertEquals("3", text(row, R.id.tvAmountCut));
        // 100 - 100 * (1695 pieces + 200 stored + 3 cuts of 5) / 2000
        assertEquals(MainActivity.priceFormat.format(4.5), text(row, R.id.tvPercentWaste));
        assertEquals("1", text(row, R.id.tvAmountResidueTo));
        assertEquals("200", text(row, R.id.tvLengthResidueTo));
        assertEquals("90", text(row, R.id.tvLengthResidueDelete));
        // No residue was taken from stock, so the "residue from" block stays hidden.
        assertEquals(View.GONE, row.findViewById(R.id.llResidueFrom).getVisibility());
        assertEquals(partyDao().findById(party.id).dateOptimize, text(row, R.id.tvDateOptimize));
    }

    /**
     * Neither option is set, so the 900 residue in stock is ignored and no leftover is kept, even
     * one above the limit.
     */
    @Test
    public void wholeBarsOnlyWithAPieceAsLongAsTheBar() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        residue(bar.id, 900, 1);
        Party party = optimize(party(bar, false, false, 400, 1, 1000, 1, 250, 1, 700, 1));

        // The residue is not used; 1000 takes a whole bar without a cut; 250 joins 700 on bar 2;
        // no leftover is stored, all of it (0 + 40 + 595) is thrown away.
        assertEquals("1.1 1000/1000 ->0; 2.1 700/1000 ->40; 2.2 250/1000 ->40; 3.1 400/1000 ->595",
                describe(results(party.id)));
        // Three bars are used, but the 1000 piece fills its bar without a cut. The three cuts are
        // therefore 700, 250 and 400.
        assertEquals(3, party.amountWorkpiece);
        assertEquals(3, party.amountCut);
        assertEquals(0, party.amountResidueFrom);
        assertEquals(0, party.amountResidueTo);
        // 0 + 40 + 595: bar 2 leaves 1000 - 700 - 5 - 250 - 5 = 40 and bar 3 leaves 1000 - 400 - 5
        // = 595.
        assertEquals(635, party.lengthResidueDelete, 1e-9);
        // Waste is 100 - 100 * 2365 / 3000, about 21.17 %. Without stored leftovers only the
        // pieces and cut widths count as used.
        assertEquals(100 - 100 * (2350 + 15) / 3000.0, party.percentWaste, 1e-9);
        // The untouched residue is still the only stock.
        assertEquals("[900.0]", stock(bar).toString());
    }

    /**
     * Both options are set. Stock residues are tried before whole bars, longest residue first, and
     * each takes the longest piece that fits.
     */
    @Test
    public void residuesFirstLongestFirstThenBars() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        Party party = optimize(residueParty(bar));

        // Residue 700: 450 leaves 245, stored. Residue 300: 300 fits whole, no cut, 0 left, the
        // residue is deleted. Residue 150 fits nothing. 800 goes on a bar, 195 is below 200.
        assertEquals("1.1 450/700 ->245 R" + residue700 + " W; 2.1 300/300 ->0 R" + residue300
                + "; 3.1 800/1000 ->195", describe(results(party.id)));
        // The two residues used are 700 + 300 = 1000 in length; the 150 one stays in stock.
        assertEquals(2, party.amountResidueFrom);
        assertEquals(1000, party.lengthResidueFrom, 1e-9);
        assertEquals(1, party.amountWorkpiece);
        // Two cuts, for the 450 and the 800; the 300 fills its residue exactly and needs none.
        assertEquals(2, party.amountCut);
        assertEquals(1, party.amountResidueTo);
        assertEquals(245, party.lengthResidueTo, 1e-9);
        assertEquals(195, party.lengthResidueDelete, 1e-9);
        // Used length is the pieces 1550, plus the stored 245, plus two cuts of 5: 1805 / 2000 =
        // 90.25 %, so waste is 9.75 %.
        assertEquals(100 - 100 * (1550 + 245 + 10) / 2000.0, party.percentWaste, 1e-9);
        // The cut residues leave stock; the result names the new 245 as the one stored.
        assertEquals("[150.0, 245.0]", stock(bar).toString());
        // The stored leftover is the newest residue row, so its id is the largest in the table and
        // must match the id the first result points to.
        assertEquals(firstValue("SELECT MAX(id) FROM residue WHERE id > ?", 0), results(party.id).get(0).idResidueToWarehouse);
    }

    /**
     * A residue row with amount 3 stands for a pack of three pieces. Each run that cuts from it
     * must lower that amount by exactly one.
     */
    @Test
    public void eachTakenResidueLeavesItsPackWithOrWithoutResidueCreation() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        long pack = residue(bar.id, 800, 3).id;
        // Leftovers are not created here, and 700 is cut from the 800 residue; the pack drops from
        // 3 to 2.
        optimize(party(bar, true, false, 700, 1));
        assertEquals(2, firstValue("SELECT amount FROM residue WHERE id = ?", pack));
        // 95 left is below the useful 200: only the taken piece goes.
        optimize(party(bar, true, true, 700, 1));
        // With creation on, 800 - 700 - 5 = 95 is still below 200, so no new residue appears and
        // the pack only drops to 1.
        assertEquals(1, firstValue("SELECT amount FROM residue WHERE id = ?", pack));
    }

    /**
     * The first run succeeds on a 2000 bar. After the material is updated to 1000, the 1200 piece
     * no longer fits and the second run must refuse.
     */
    @Test
    public void aPieceLongerThanTheBarIsRefusedAndNothingIsCut() {
        Material bar = material("Bar", 2000, 200, 5, 1);
        Party party = optimize(party(bar, false, true, 1200, 1, 500, 1));
        // the bar is shortened after the first run
        bar.length = 1000;
        ((MaterialDaoImpl) MainActivity.database.materialDao()).update(bar);
        contextMenu(partyRow(party.id), R.string.optimize_context_menu);
        waitUntil("the refusal", () -> activity.getString(R.string.toast_dialog_error_position).equals(toast()));
        // After the refusal the party is not marked as cut and no result rows remain for it.
        assertFalse(partyDao().findById(party.id).cutting);
        assertEquals(0, results(party.id).size());
    }

    /**
     * Adds a position after a first run. The second run must hold only the new plan, with no rows
     * left over from the first.
     */
    @Test
    public void secondRunReplacesTheFirstRunsResults() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        Party party = optimize(party(bar, false, false, 600, 1));
        assertEquals("1.1 600/1000 ->395", describe(results(party.id)));

        position(party.id, bar.id, 500, 1, "p500");
        Party again = optimize(party);

        // Two bars and two results, not three: the first run's single row has been replaced rather
        // than kept beside the new ones.
        assertEquals("1.1 600/1000 ->395; 2.1 500/1000 ->495", describe(results(party.id)));
        assertEquals(2, again.amountWorkpiece);
        assertEquals(2, again.amountCut);
    }

    /**
     * A party that has not been optimized only shows a toast and keeps the tabs. A cut party opens
     * its results screen, and the home button brings the main screen back.
     */
    @Test
    public void tappingACutPartyOpensItsResultsAndBackRestoresTheTabs() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        Party uncut = party(bar, false, false, 100, 1);
        partyRow(uncut.id).performClick();
        settle();
        assertEquals(activity.getString(R.string.toast_dialog_no_optimize), toast());
        assertEquals(View.VISIBLE, MainActivity.tabLayout.getVisibility());

        Party party = optimize(residueParty(bar));
        partyRow(party.id).performClick();
        waitUntil("the results", () -> rows(R.id.rvPartyResult).size() == 3);
        // The results screen titles itself with the party id and its optimize time.
        assertEquals("id:" + party.id + " " + party.dateOptimize, MainActivity.toolbar.getTitle().toString());
        assertEquals(View.GONE, MainActivity.tabLayout.getVisibility());
        assertEquals(View.GONE, MainActivity.fab.getVisibility());

        List<View> blocks = rows(R.id.rvPartyResult);
        int accent = activity.getColor(R.color.colorAccent);
        // Block 1 is residue 700 with piece p450 and a stored leftover of 245, so its leftover is
        // drawn in the accent colour.
        assertBlock(blocks.get(0), "1", "700", "Cut from residue id:" + residue700, "1", "450", "p450", "245", accent);
        assertTrue(text(blocks.get(0), R.id.tvResidueDescription).startsWith("Residue to stock id:"));
        // Block 2 uses residue 300 whole: leftover 0, drawn in red, with no stock description.
        assertBlock(blocks.get(1), "2", "300", "Cut from residue id:" + residue300, "1", "300", "p300", "0", Color.RED);
        assertEquals("", text(blocks.get(1), R.id.tvResidueDescription));
        // Block 3 is a whole bar with an empty header description; its 195 leftover is below 200
        // and shown red.
        assertBlock(blocks.get(2), "3", "1000", "", "1", "800", "p800", "195", Color.RED);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle();
        assertEquals("Linear Cutting", MainActivity.toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, MainActivity.tabLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.fab.getVisibility());
    }

    /**
     * Opening the results and leaving at once must not overwrite the main title. The results must
     * also use the party's options even when the party query answers last.
     */
    @Test
    public void resultsClosedAtOnceKeepTheTitleAndShowThePartysOptionWhenItIsReadLast() {
        Material bar = material("Bar", 1000, 200, 5, 1);
        Party party = optimize(party(bar, false, true, 795, 1));
        partyRow(party.id).performClick();
        activity.onBackPressed();
        settle();
        assertEquals(activity.getString(R.string.app_name), MainActivity.toolbar.getTitle().toString());

        // The first task the screen schedules, the party query, answers after the results.
        AtomicInteger scheduled = new AtomicInteger();
        // Delays only the first Rx task scheduled from here on by 300 ms; every later task passes
        // through unchanged. This makes the party lookup finish after the results list.
        RxJavaPlugins.setScheduleHandler(task -> scheduled.getAndIncrement() > 0 ? task : () -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            task.run();
        });
        try {
            partyRow(party.id).performClick();
            int accent = activity.getColor(R.color.colorAccent);
            // 795 leaves 200 on the bar, which is stored, so the one block's leftover must turn
            // accent-coloured once the late party data arrives.
            waitUntil("the stored leftover in the accent colour", () -> rows(R.id.rvPartyResult).size() == 1
                    && ((TextView) rows(R.id.rvPartyResult).get(0).findViewById(R.id.tvResidue)).getCurrentTextColor() == accent);
        } finally {
            // Resets the handler so the delay cannot reach other tests, even when the wait fails.
            RxJavaPlugins.reset();
        }
    }

    /**
     * The first PDF request, without storage permission, only asks for it and writes nothing.
     * After the permission is granted, a second request writes the file and reports its path in a
     * toast.
     */
    @Test
    public void pdfAsksForStorageThenWritesOneBlockPerBarOverTwoPages() throws Exception {
        Material bar = material("Bar", 1000, 200, 5, 1);
        // 19 bars of one piece each: 18 blocks fill the first page.
        Party party = optimize(party(bar, false, false, 600, 19));
        partyRow(party.id).performClick();
        waitUntil("the results", () -> rows(R.id.rvPartyResult).size() == 19);
        // The file name uses the optimize time with ':' replaced by '.'.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath()
                + "/LinearCutting/Party id " + party.id + " " + party.dateOptimize.replace(':', '.') + ".pdf";

        shadowOf(activity).clickMenuItem(R.id.action_get_pdf);
        settle();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(path).exists());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.action_get_pdf);
        waitUntil("the PDF toast", () -> (activity.getString(R.string.toast_create_pdf_ready) + " " + path).equals(toast()));
        try (PDDocument pdf = PDDocument.load(new File(path))) {
            assertEquals(2, pdf.getNumberOfPages());
            PDFRenderer renderer = new PDFRenderer(pdf);
            // A block takes 145 units: page 1 holds blocks 1 to 18 from y 220, page 2 block 19
            // from y 180 and nothing below it.
            BufferedImage first = renderer.renderImage(0, 0.25f);
            // Each range is checked for more than 1000 inked pixels. Block 1 spans 220 to 365, and
            // block 18 starts at 220 + 17 * 145 = 2685.
            assertTrue(inked(first, 220, 365) > 1000);
            assertTrue(inked(first, 2685, 2830) > 1000);
            BufferedImage second = renderer.renderImage(1, 0.25f);
            assertTrue(inked(second, 180, 325) > 1000);
            // Everything below block 19 on page 2 must be blank.
            assertEquals(0, inked(second, 340, 2970));
        }
    }

    /** The pixels that are not white between the two heights (in page units) of the page. */
    private static int inked(BufferedImage image, int fromY, int toY) {
        // Page units map to pixels by dividing by 4, matching the 0.25 scale used for rendering.
        // For example, 220 to 365 becomes rows 55 to 90. The end is clipped to the image height,
        // and the mask drops alpha so that only pure white is skipped.
        int count = 0;
        for (int y = fromY / 4; y < Math.min(toY / 4, image.getHeight()); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Checks one result block: its header number, stock length and description, the piece lines,
     * and the leftover's text and colour.
     */
    private static void assertBlock(View block, String number, String length, String header, String numbers,
                                    String lengths, String descriptions, String leftover, int leftoverColor) {
        assertEquals(number, text(block, R.id.tvHeaderNumber));
        assertEquals(length, text(block, R.id.tvHeaderLength));
        assertEquals(header, text(block, R.id.tvHeaderDescription));
        assertEquals(numbers, text(block, R.id.tvNumber));
        assertEquals(lengths, text(block, R.id.tvLength));
        assertEquals(descriptions, text(block, R.id.tvDescription));
        assertEquals(leftover, text(block, R.id.tvResidue));
        assertEquals(leftoverColor, ((TextView) block.findViewById(R.id.tvResidue)).getCurrentTextColor());
    }

    /** Residues 700, 300 and 150 in stock; pieces 800, 450 and 300; residues used and created. */
    private Party residueParty(Material bar) {
        // Keeps the ids of the residues the results must cite; the 150 one is shorter than every
        // piece.
        residue700 = residue(bar.id, 700, 1).id;
        residue300 = residue(bar.id, 300, 1).id;
        residue(bar.id, 150, 1);
        return party(bar, true, true, 450, 1, 800, 1, 300, 1);
    }

    /** Stores a party and its positions (length, amount pairs) through the app's DAOs. */
    private static Party party(Material material, boolean useResidue, boolean createResidue, double... lengthAmount) {
        // Expects an even count of arguments. Totals are summed per pair: for example, (600, 19)
        // adds 11400 to the length and 19 to the amount.
        Party party = new Party();
        party.idMaterial = material.id;
        party.dateCreate = a.t.t.M();
        party.dateEdit = "";
        party.useResidue = useResidue;
        party.createResidue = createResidue;
        for (int i = 0; i < lengthAmount.length; i += 2) {
            party.allLength += lengthAmount[i] * lengthAmount[i + 1];
            party.allAmount += (int) lengthAmount[i + 1];
        }
        party.id = partyDao().__insertionAdapterOfParty.g(party);
        for (int i = 0; i < lengthAmount.length; i += 2) {
            // Each position's description is "p" plus its whole length, such as "p450", which
            // `assertBlock` matches.
            position(party.id, material.id, lengthAmount[i], (int) lengthAmount[i + 1], "p" + (int) lengthAmount[i]);
        }
        return party;
    }

    /** Runs "optimize" from the party's context menu and returns the party as stored after it. */
    private Party optimize(Party party) {
        // Clears earlier toasts so the wait cannot pass on the completion toast of a previous run.
        ShadowToast.reset();
        contextMenu(partyRow(party.id), R.string.optimize_context_menu);
        waitUntil("the optimized toast", () -> activity.getString(R.string.toast_optimized_сomplete).equals(toast()));
        // Reloads the party because the optimization writes its figures to the stored row, not to
        // the caller's object.
        return partyDao().findById(party.id);
    }

    private View partyRow(long id) {
        // One-element array so the lambda can hand back the row it finds.
        View[] found = new View[1];
        waitUntil("the row of party " + id, () -> {
            for (View row : rows(R.id.rvParties)) {
                // Rows are matched by their id text, because the list order depends on the
                // adapter.
                if (text(row, R.id.tvId).equals("id:" + id)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static PartyDao_Impl partyDao() {
        return (PartyDao_Impl) MainActivity.database.partyDao();
    }

    @SuppressWarnings("unchecked")
    private static List<PartyResult> results(long idParty) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM partyresult WHERE id_party = ?", 1);
        query.bindLong(1, idParty);
        // Runs the app's own list query call directly, synchronously, and casts the untyped list
        // it returns.
        return (List<PartyResult>) new PartyResultListCall(
                (PartyResultDaoImpl) MainActivity.database.partyResultDao(), query).call();
    }

    /** Each result as "bar.piece length/stock length ->leftover", R and the residue cut, W when stored. */
    private static String describe(List<PartyResult> results) {
        StringJoiner joiner = new StringJoiner("; ");
        for (PartyResult r : results) {
            // Lengths are printed as whole numbers. `tempLength` is printed as the leftover, and R
            // is followed by the id of the residue used.
            joiner.add(r.number + "." + r.numberInside + " " + (int) r.length + "/" + (int) r.lengthMaterial
                    + " ->" + (int) r.tempLength + (r.cutFromResidue ? " R" + r.idResidue : "")
                    + (r.residueToWarehouse ? " W" : ""));
        }
        return joiner.toString();
    }

    /** The lengths of the material's stored residues, shortest first. */
    private static List<Double> stock(Material material) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT length FROM residue WHERE id_material = ? ORDER BY length", 1);
        query.bindLong(1, material.id);
        List<Double> lengths = new ArrayList<>();
        // Queries through the DAO's database handle; try-with-resources closes the cursor even
        // when reading fails.
        try (Cursor cursor = ((ResidueDaoImpl) MainActivity.database.residueDao()).database.g(query)) {
            while (cursor.moveToNext()) {
                lengths.add(cursor.getDouble(0));
            }
        }
        return lengths;
    }
}

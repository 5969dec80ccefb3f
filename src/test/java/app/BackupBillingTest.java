/*
 * Checks database backup and the purchase flag through the running MainActivity. storeCutParty
 * writes rows straight through the DAOs, the main menu triggers export or import, and dump() turns
 * all five tables into one string, so comparing dumps shows whether an import brought back every
 * row or a failed import left every row alone. The purchase tests read the shared preference
 * skuPref and whether the adView container is shown. restartApp rebuilds the activity so that
 * start-up reads recorded purchases again. Every check relies on settle and waitUntil to let
 * background work post its results first.
 */
package app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.room.RoomSQLiteQuery;

import app.backup.DatabaseBackup;
import app.cutting.dao.Material;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.Residue;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDaoImpl;
import app.cutting.dao.ResidueDaoImpl;
import app.billing.MainActivityDForwarder;

import b.a.a.a.d_2;
import b.a.a.a.h;
import b.a.a.a.u;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 19 to 22: backup export and import, billing, and the ad stand-ins' not-loaded paths. */
public class BackupBillingTest extends AppTestBase {

    /**
     * dump walks the tables in this order, so its string, and every equality check built on it,
     * depends on this order as well as on the rows.
     */
    private static final String[] TABLES = {"material", "party", "partydata", "partyresult", "residue"};

    /** As on a device, the public Documents folder lies under external storage, where the picker looks. */
    @Before
    public void documentsUnderExternalStorage() {
        // Without this the Documents folder would resolve elsewhere, and the exported file would
        // not be among the files the picker lists in the import test.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** A material with one stored residue and one cut party (a position and a result), through the DAOs. */
    private Party storeCutParty() {
        // All five inserts share one transaction and are committed together when it ends.
        MainActivity.database.beginTransaction();
        // Length 6000, residue 500, cut width 4; the result below is built from these numbers.
        Material material = material("Pipe 20", 6000, 500, 4, 1);
        Residue residue = new Residue();
        residue.idMaterial = material.id;
        residue.amount = 1;
        residue.length = 1200;
        residue.dateCreate = a.t.t.M();
        residue.dateEdit = a.t.t.M();
        ((ResidueDaoImpl) MainActivity.database.residueDao()).insertionAdapter.g(residue);
        Party party = new Party();
        party.idMaterial = material.id;
        party.dateCreate = a.t.t.M();
        party.dateEdit = a.t.t.M();
        party.dateOptimize = a.t.t.M();
        party.allLength = 2000;
        party.allAmount = 1;
        party.cutting = true;
        party.useResidue = true;
        party.amountWorkpiece = 1;
        party.percentWaste = 33.27;
        // The generated id is kept so that the position, the result and the returned Party all
        // point at this party.
        party.id = ((PartyDao_Impl) MainActivity.database.partyDao()).__insertionAdapterOfParty.g(party);
        position(party.id, material.id, 2000, 1, "shelf");
        PartyResult result = new PartyResult();
        result.idParty = party.id;
        result.idMaterial = material.id;
        result.length = 2000;
        result.lengthMaterial = 6000;
        // One 2000 cut out of the 6000 bar, less one cut width of 4, leaves 6000 - 2000 - 4 =
        // 3996.
        result.tempLength = 3996;
        result.usefulResidue = 3996;
        result.number = 1;
        result.numberInside = 1;
        result.description = "shelf";
        ((PartyResultDaoImpl) MainActivity.database.partyResultDao()).__insertionAdapterOfPartyResult.g(result);
        // Success is marked before the transaction ends, so endTransaction commits instead of
        // rolling back.
        MainActivity.database.setTransactionSuccessful();
        MainActivity.database.endTransaction();
        return party;
    }

    /** Every row of the five tables, every column, as text. */
    private static String dump() {
        StringBuilder sb = new StringBuilder();
        for (String table : TABLES) {
            // Every column is read and rows are ordered by id, so two dumps match only when the
            // ids match too, not just the values.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM " + table + " ORDER BY id", 0);
            try (Cursor cursor = MainActivity.database.query(query)) {
                sb.append(table).append(':');
                while (cursor.moveToNext()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Each column is read as text, and a null column appends the word null;
                        // commas end columns and semicolons end rows.
                        sb.append(cursor.getColumnName(i)).append('=').append(cursor.getString(i)).append(',');
                    }
                    sb.append(';');
                }
            }
            // The query goes back to Room's query pool only after its cursor is closed.
            query.release();
        }
        return sb.toString();
    }

    /** How many of this process's open file handles point at the file (Linux lists them under /proc). */
    private static long openHandles(File file) {
        // /proc/self/fd holds one symbolic link per open descriptor of this process, so this count
        // works only on Linux.
        try (Stream<Path> handles = Files.list(Paths.get("/proc/self/fd"))) {
            return handles.filter(fd -> {
                try {
                    // The link targets are absolute paths, so the file is compared by its absolute
                    // path.
                    return Files.readSymbolicLink(fd).equals(file.getAbsoluteFile().toPath());
                } catch (IOException closedMeanwhile) {
                    // A descriptor closed between listing and reading throws here and is left out
                    // of the count.
                    return false;
                }
            }).count();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private File backupFolder() {
        // Documents/LinearCutting under the directory set in the @Before method; the export is
        // expected to write here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "LinearCutting");
    }

    /** Export through the main menu; returns the file the ready toast names. */
    private File exportThroughMenu() {
        String ready = activity.getString(R.string.toast_create_db_file_ready);
        shadowOf(activity).clickMenuItem(R.id.action_export_db);
        // The latest toast may be null or still the start toast until the export finishes, so both
        // are checked each round.
        waitUntil("export ready toast", () -> toast() != null && toast().startsWith(ready));
        // The toast holds the ready text, one separator character, then the path: if ready is
        // "Saved" and the toast is "Saved /x/a.lincut", substring(6) gives "/x/a.lincut".
        return new File(toast().substring(ready.length() + 1));
    }

    /** Starts a new MainActivity in place of the running one, as a restart of the app does. */
    private void restartApp() {
        // The old activity is fully torn down before the new one is set up, as on a real restart.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    private View openResidues() {
        tapTab(1);
        // Tab 1 lists materials; the wait needs exactly one row, so callers store one material
        // only.
        waitUntil("material row", () -> rows(R.id.rvMaterials).size() == 1);
        rows(R.id.rvMaterials).get(0).performClick();
        settle();
        // The tap opens the material's residues screen; the returned adView container shows by its
        // visibility whether ads are on.
        return activity.findViewById(R.id.adView);
    }

    @Test
    public void exportWritesEveryTableToLincutFileUnderDocumentsWithToasts() throws Exception {
        storeCutParty();
        File file = exportThroughMenu();

        // The start toast must have been shown at some point, even though the latest toast is now
        // the ready one.
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.toast_create_db_file_start)));
        assertEquals(backupFolder(), file.getParentFile());
        // The part between the prefix and the extension must not be empty and must hold no colon
        // or space.
        assertTrue(file.getName(), file.getName().matches("LinearCutting_db_[^: ]+\\.lincut"));
        // The file is read as UTF-8 JSON with one array per table: materials, parties, cuts,
        // partyResults and residues.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals("Pipe 20", json.getAsJsonArray("materials").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, json.getAsJsonArray("parties").size());
        assertEquals("shelf", json.getAsJsonArray("cuts").get(0).getAsJsonObject().get("description").getAsString());
        // A delta of 0 makes the doubles match exactly: 3996 from the result here, 1200 from the
        // residue next.
        assertEquals(3996, json.getAsJsonArray("partyResults").get(0).getAsJsonObject().get("usefulResidue").getAsDouble(), 0);
        assertEquals(1200, json.getAsJsonArray("residues").get(0).getAsJsonObject().get("length").getAsDouble(), 0);
    }

    @Test
    public void importPicksLincutFileAndReplacesEveryTableWithItsRows() throws Exception {
        storeCutParty();
        // The state to return to is taken before the export, so the import has to bring back
        // exactly these rows.
        String before = dump();
        File file = exportThroughMenu();
        // A non-backup file in the same folder; the picker's count of one below shows it is left
        // out.
        Files.write(new File(backupFolder(), "notes.txt").toPath(), new byte[0]);
        // Emptying the tables and storing a different material means a matching dump later shows
        // the import replaced rows rather than merged with them.
        MainActivity.database.clearAllTables();
        material("Stray", 3000, 100, 2, 1);

        shadowOf(activity).clickMenuItem(R.id.action_import_db);
        // The import menu item starts the file picker for a result rather than reading a file
        // itself.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // a cancelled picker changes nothing
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertTrue(dump().contains("Stray"));

        // The picker is built from the exact intent the app sent, with whatever extras the app put
        // in it.
        Activity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, files.getAdapter().getCount());
        // The single entry is the exported file's absolute path.
        assertEquals(file.getAbsolutePath(), files.getAdapter().getItem(0));
        shadowOf(files).performItemClick(0);
        // Choosing an entry finishes the picker; its result code and intent are then handed back
        // to the app.
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The check polls until all five tables dump exactly as before, ids included.
        waitUntil("imported rows", () -> before.equals(dump()));
        // No descriptor may still point at the backup file once the import is done.
        assertEquals(0, openHandles(file));
        waitUntil("party row", () -> rows(R.id.rvParties).size() == 1);
        tapTab(1);
        waitUntil("material row", () -> visibleTexts(activity.findViewById(R.id.rvMaterials)).contains("Pipe 20"));
        // The lists refresh from the imported rows as well: Pipe 20 is shown and Stray is gone.
        assertFalse(visibleTexts(activity.findViewById(R.id.rvMaterials)).contains("Stray"));
    }

    @Test
    public void importOfMissingEmptyOrBrokenFileFailsAndKeepsEveryTable() throws Exception {
        storeCutParty();
        String before = dump();
        File empty = new File(backupFolder(), "empty.lincut");
        File broken = new File(backupFolder(), "broken.lincut");
        backupFolder().mkdirs();
        Files.write(empty.toPath(), new byte[0]);
        // JSON cut off inside the first material's name, next to a zero-byte file and a path that
        // does not exist.
        Files.write(broken.toPath(), "{\"materials\":[{\"name\":".getBytes(StandardCharsets.UTF_8));

        for (File file : new File[] {new File(backupFolder(), "missing.lincut"), empty, broken}) {
            // DatabaseBackup is called directly, not through the picker, and any exception type
            // passes.
            assertThrows(file.getName(), Exception.class, () -> new DatabaseBackup(activity).importDatabase(file));
            // After each failure the dump must equal the earlier one, so a failed import may leave
            // no table emptied or half filled.
            assertEquals(file.getName(), before, dump());
        }
    }

    @Test
    public void startReadsNoPurchaseSoAdsStayOnAndRemoveAdsAnswersUnpaid() {
        storeCutParty();
        // The default false makes this require a stored true; the message prints every preference
        // if it does not hold.
        assertTrue(MainActivity.prefs.getAll().toString(), MainActivity.prefs.getBoolean("skuPref", false));
        // Earlier logs are cleared so that only the logs of the remove-ads click are searched.
        ShadowLog.clear();

        shadowOf(activity).clickMenuItem(R.id.action_remove_ads);
        settle();

        // With no purchase recorded, the click ends in this log line.
        assertTrue(ShadowLog.getLogsForTag("myLOG").stream().anyMatch(log -> log.msg.equals("purchase not completed 1")));
        assertTrue(MainActivity.prefs.getBoolean("skuPref", false));
        // The residues screen still shows its adView container.
        assertEquals(View.VISIBLE, openResidues().getVisibility());
    }

    @Test
    public void purchaseRecordedByTestRemovesAdsOnNextStart() {
        material("Pipe 20", 6000, 500, 4, 1);
        d_2.recordPurchaseForTest("another_product");
        restartApp();
        // A purchase recorded for a different product leaves skuPref true after the restart.
        assertTrue(MainActivity.prefs.getBoolean("skuPref", false));

        // Only the activity's own productId counts, and only once start-up runs again.
        d_2.recordPurchaseForTest(activity.productId);
        restartApp();

        // The default true here means the preference must be stored as false, not merely missing.
        assertFalse(MainActivity.prefs.getBoolean("skuPref", true));
        assertEquals(View.GONE, openResidues().getVisibility());
    }

    @Test
    public void purchasesListenerMarksAdsRemovedOnlyForOwnProductAnsweredOk() throws Exception {
        // The listener's a method is called directly with chosen answer codes and lists.
        MainActivityDForwarder listener = new MainActivityDForwarder(activity);
        // Each h is built from JSON holding only a productId: one names the activity's own
        // product, the other a different one.
        h own = new h("{\"productId\":\"" + activity.productId + "\"}");
        h other = new h("{\"productId\":\"another_product\"}");

        // Three answers that must leave skuPref unchanged: OK for another product, USER_CANCELED
        // for the own product, and OK with a null list.
        listener.a(u.OK, Collections.singletonList(other));
        listener.a(u.USER_CANCELED, Collections.singletonList(own));
        listener.a(u.OK, null);
        assertTrue(MainActivity.prefs.getBoolean("skuPref", false));

        // Only OK together with the own product sets skuPref to false.
        listener.a(u.OK, Collections.singletonList(own));
        assertFalse(MainActivity.prefs.getBoolean("skuPref", true));
    }

    @Test
    public void adsNeverLoadAndEachScreenTakesItsNotLoadedPath() {
        Party party = storeCutParty();
        View banner = openResidues();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The container stays visible but holds no child views.
        assertEquals(0, ((ViewGroup) banner).getChildCount());
        // Back leaves the residues screen for the tabs.
        activity.onBackPressed();
        settle();

        tapTab(0);
        waitUntil("party row", () -> rows(R.id.rvParties).size() == 1);
        // Tab 0 lists parties; tapping the stored party opens its result screen.
        rows(R.id.rvParties).get(0).performClick();
        settle();
        assertNotNull(activity.findViewById(R.id.rvPartyResult));
        // Opening the results logs the interstitial's not-loaded message.
        assertTrue(ShadowLog.getLogsForTag("myLOG").stream().anyMatch(log -> log.msg.equals("The interstitial wasn't loaded yet.")));
        // The title is "id:", the party id, one space, then dateOptimize.
        assertEquals("id:" + party.id + " " + party.dateOptimize, MainActivity.toolbar.getTitle().toString());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adView)).getChildCount());

        // The storage permission is granted before the PDF is requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.action_get_pdf);
        String ready = activity.getString(R.string.toast_create_pdf_ready);
        waitUntil("pdf toast", () -> toast() != null && toast().startsWith(ready));
        // As in exportThroughMenu, the path follows the ready text and one separator character;
        // the written PDF must not be empty.
        assertTrue(new File(toast().substring(ready.length() + 1)).length() > 0);
    }
}

package app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.room.RoomSQLiteQuery;

import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.PartyData;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.Residue;

import b.a.a.a.d_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as the app's host does and drives it the way a user does: taps, typing,
 * long presses into context menus, dialog buttons.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() {
        d_2.clearPurchasesForTest();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
    }

    /** Lets the io threads answer and the main looper run what they posted. */
    protected void settle() {
        for (int i = 0; i < 8; i++) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Settles until the condition holds, or fails after five seconds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            settle();
        }
    }

    protected void tapTab(int index) {
        MainActivity.tabLayout.getChildAt(index).performClick();
        settle();
    }

    protected void tapFab() {
        MainActivity.fab.performClick();
        settle();
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected void press(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The rows the list shows now. */
    protected List<View> rows(View list) {
        ListView listView = (ListView) list;
        listView.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 320, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            rows.add(listView.getChildAt(i));
        }
        return rows;
    }

    protected List<View> rows(int listId) {
        return rows(activity.findViewById(listId));
    }

    /** Long-presses the row and picks the context menu item with this title. */
    protected void contextMenu(View row, int titleId) {
        row.performLongClick();
        settle();
        ListView items = dialog().getListView();
        String title = activity.getString(titleId);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                shadowOf(items).performItemClick(i);
                settle();
                return;
            }
        }
        fail("no context menu item " + title);
    }

    protected static String visibleTexts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Stores a material through the app's own DAO, as the material dialog does. */
    protected static Material material(String name, double length, double residue, double widthCut, int numberChoice) {
        Material material = new Material();
        material.name = name;
        material.length = length;
        material.lengthResidue = residue;
        material.widthCut = widthCut;
        material.numberChoice = numberChoice;
        material.description = "";
        material.dateCreate = a.t.t.M();
        MaterialDaoImpl dao = (MaterialDaoImpl) MainActivity.database.materialDao();
        material.id = dao.insertionAdapter.g(material);
        return material;
    }

    /** Stores a residue of the material through the app's own DAO, as the residue dialog does. */
    protected static Residue residue(long idMaterial, double length, int amount) {
        Residue residue = new Residue();
        residue.idMaterial = idMaterial;
        residue.length = length;
        residue.amount = amount;
        residue.dateCreate = a.t.t.M();
        residue.id = MainActivity.database.residueDao().insert(residue);
        return residue;
    }

    /** A committed write: the app's open list queries run again. */
    protected static void refreshLists() {
        MainActivity.database.b();
        MainActivity.database.h();
        MainActivity.database.d();
    }

    /** The queries that run again after each write: the open list subscriptions. */
    protected static int openQueries() throws Exception {
        Field observers = a.q.f.class.getDeclaredField("observers");
        observers.setAccessible(true);
        return ((List<?>) observers.get(MainActivity.database)).size();
    }

    /** The first column of the query's first row, for its one argument. */
    protected static long firstValue(String sql, long arg) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        query.bindLong(1, arg);
        try (android.database.Cursor cursor = MainActivity.database.g(query)) {
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    /** Presses the dialog's positive button: its toast shows and the dialog stays open. */
    protected void assertRefused(AlertDialog dialog, int toastId) {
        int shown = ShadowToast.shownToastCount();
        press(dialog, Dialog.BUTTON_POSITIVE);
        waitUntil("the toast", () -> ShadowToast.shownToastCount() > shown);
        assertEquals(activity.getString(toastId), toast());
        assertTrue(dialog.isShowing());
    }

    /** Stores a position of a party through the app's own DAO, as the position dialog does. */
    protected static void position(long idParty, long idMaterial, double length, int amount, String description) {
        PartyData position = new PartyData();
        position.idParty = idParty;
        position.idMaterial = idMaterial;
        position.length = length;
        position.amount = amount;
        position.description = description;
        ((PartyDataDaoImpl) MainActivity.database.partyDataDao()).insertPartyData(position);
    }
}

/*
 * Checks the first screen after launch: the app title, the two tabs labelled Parties then
 * Materials, the visible fab and the empty-parties hint.
 */
package app;

import android.view.View;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startShowsToolbarTabsFabAndEmptyPartiesText() {
        assertEquals("Linear Cutting", MainActivity.toolbar.getTitle().toString());
        assertEquals(2, MainActivity.tabLayout.getChildCount());
        String texts = visibleTexts(activity.getWindow().getDecorView());
        // The visible texts appear in view order, so the tab labels must be adjacent and in this
        // order.
        assertTrue(texts, texts.contains("Parties|Materials|"));
        assertEquals(View.VISIBLE, MainActivity.fab.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvStartParties).getVisibility());
        assertTrue(texts, texts.contains(activity.getString(R.string.start_parties)));
    }
}

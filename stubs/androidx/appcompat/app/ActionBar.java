// Stand-in for androidx.appcompat.app.ActionBar: hands on to the framework's action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar mBar;

    ActionBar(android.app.ActionBar bar) {
        mBar = bar;
    }

    /** setDisplayHomeAsUpEnabled. */
    public void m(boolean showHomeAsUp) {
        mBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}

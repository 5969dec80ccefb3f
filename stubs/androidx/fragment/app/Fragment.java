// Stand-in for androidx.fragment.app.Fragment (shrunk member names beside the real ones the code
// calls): a piece of an activity's screen, driven by the activity's FragmentManager.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class Fragment implements View.OnCreateContextMenuListener {
    /** The arguments (setArguments). */
    public Bundle g_2;

    FragmentActivity mActivity;
    FragmentManager mManager;
    int mContainerId;
    String mTag;
    View mView;
    boolean mHasMenu;

    /** onCreate. */
    public void D(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onActivityCreated. */
    public void z(Bundle savedInstanceState) {
        onActivityCreated(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    /** onStart. */
    public void R() {
        onStart();
    }

    public void onStart() {
    }

    /** onResume. */
    public void P() {
    }

    /** onPause. */
    public void O() {
    }

    /** onDestroy. */
    public void I() {
    }

    /** The fragment's view is taken away. */
    public void onDestroyView() {
    }

    /** setHasOptionsMenu: E and N take part in the activity's options menu. */
    public void c0(boolean hasMenu) {
        mHasMenu = hasMenu;
    }

    /** onCreateOptionsMenu. */
    public void E(Menu menu, MenuInflater inflater) {
    }

    /** onOptionsItemSelected. */
    public boolean N(MenuItem item) {
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    }

    /** onContextItemSelected. */
    public boolean C(MenuItem item) {
        return onContextItemSelected(item);
    }

    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }

    /** setArguments. */
    public void b0(Bundle args) {
        setArguments(args);
    }

    public void setArguments(Bundle args) {
        g_2 = args;
    }

    public Bundle getArguments() {
        return g_2;
    }

    /** getActivity. */
    public final FragmentActivity g() {
        return getActivity();
    }

    public final FragmentActivity getActivity() {
        return mActivity;
    }

    /** getContext. */
    public Context k() {
        return getContext();
    }

    public Context getContext() {
        return mActivity;
    }

    /** getResources. */
    public final Resources p() {
        return getResources();
    }

    public final Resources getResources() {
        return mActivity.getResources();
    }

    /** getString. */
    public final String s(int resId) {
        return getResources().getString(resId);
    }

    /** getFragmentManager. */
    public final FragmentManager i() {
        return getFragmentManager();
    }

    public final FragmentManager getFragmentManager() {
        return mActivity.o();
    }

    /** The result comes back to onActivityResult of this fragment. */
    public void startActivityForResult(Intent intent, int requestCode) {
        mActivity.startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Makes the fragment's view (the manager adds it to the container). */
    View performCreateView(LayoutInflater inflater, ViewGroup container) {
        return G(inflater, container, null);
    }

    /** Takes the fragment's view off the screen. */
    void performDestroyView() {
        onDestroyView();
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
    }
}

// Stand-in for androidx.fragment.app.FragmentTransaction, under the shrunk member names the code
// calls.
package androidx.fragment.app;

public abstract class FragmentTransaction {
    /** replace: the fragments in the container give way to this one. */
    public abstract FragmentTransaction g(int containerViewId, Fragment fragment, String tag);

    /** addToBackStack: popBackStack undoes this transaction. */
    public abstract FragmentTransaction c(String name);

    /** commit: runs the transaction at once; returns its back stack index, or -1. */
    public abstract int d();
}

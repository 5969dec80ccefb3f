// Stand-in for the shrunk name of androidx.fragment.app.FragmentTransaction: the same type.
package a.k.d;

import androidx.fragment.app.FragmentTransaction;

public abstract class a0 extends FragmentTransaction {
}

// Stand-in for the shrunk name of androidx.fragment.app.DialogFragment: the same class.
package a.k.d;

import androidx.fragment.app.DialogFragment;

public class c_2 extends DialogFragment {
}

// Stand-in for the shrunk name of androidx.fragment.app.BackStackRecord: the same transaction.
package a.k.d;

import androidx.fragment.app.BackStackRecord;

public class a_2 extends BackStackRecord {
    public a_2(r manager) {
        super(manager);
    }
}

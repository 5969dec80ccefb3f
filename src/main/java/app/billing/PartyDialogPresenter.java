/*
 * When a value arrives, its content is ignored and a PartyDialogFragment is shown with editParty
 * set to false under the tag partyDialogCreate. On an error, a short toast with the
 * toast_dialog_no_material text is shown instead.
 */
package app.billing;

import android.os.Bundle;
import android.widget.Toast;

import app.dialog.PartyDialogFragment;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

public class PartyDialogPresenter extends a_2 {
    public final MainActivity activity;

    public PartyDialogPresenter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object material) {
        PartyDialogFragment partyDialogFragment = new PartyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("editParty", false);
        partyDialogFragment.b0(bundle);
        partyDialogFragment.o0(activity.o(), "partyDialogCreate");

    }

    @Override
    public void b(Throwable throwable) {
        Toast.makeText(activity, activity.getResources().getString(R.string.toast_dialog_no_material),
        Toast.LENGTH_SHORT).show();
    }
}

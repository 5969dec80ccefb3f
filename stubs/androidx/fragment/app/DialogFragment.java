// Stand-in for androidx.fragment.app.DialogFragment (shrunk member names beside the real ones the
// code calls): a fragment whose content is a Dialog, shown on start, removed when dismissed.
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DialogFragment extends Fragment {
    /** The dialog (getDialog). */
    public Dialog f0;

    /** onCreateDialog. */
    public Dialog n0(Bundle savedInstanceState) {
        return onCreateDialog(savedInstanceState);
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    public Dialog getDialog() {
        return f0;
    }

    /** show: adds this fragment to the manager, which runs its lifecycle. */
    public void o0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    public void show(FragmentManager manager, String tag) {
        manager.add(this, 0, tag);
    }

    /** dismiss: removes this fragment from its manager, which dismisses the dialog. */
    public void m0(boolean allowStateLoss, boolean fromOnSavedInstanceState) {
        mManager.remove(this);
    }

    public void dismiss() {
        m0(false, false);
    }

    /** Called when the dialog is cancelled: its cancel button, the Back key or cancel(). */
    public void onCancel(DialogInterface dialog) {
    }

    /** Shows the dialog, so that its buttons exist once super.onStart() returns. */
    @Override
    public void onStart() {
        f0.show();
    }

    @Override
    View performCreateView(LayoutInflater inflater, ViewGroup container) {
        f0 = n0(null);
        // Cancelling or dismissing the dialog by any way removes the fragment.
        f0.setOnCancelListener(this::onCancel);
        f0.setOnDismissListener(dialog -> mManager.remove(this));
        return null;
    }

    @Override
    void performDestroyView() {
        onDestroyView();
    }

    /** onDestroyView: dismisses the dialog; an override calls super. */
    public void onDestroyView() {
        f0.dismiss();
    }
}

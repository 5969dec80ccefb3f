/*
 * Shows a help dialog of five entries about a party, each built from a header and an explanation
 * string resource as a bold header, a dash and plain text. n0 inflates the party help layout,
 * fills the five text views with the rendered HTML and returns an AlertDialog wrapping it; the
 * one-letter overrides D and z just forward their bundle to the superclass.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.gmail.fomichov.m.linearcutting.R;

import java.util.Objects;

public class HelpPartyDialog extends DialogFragment {

    /**
     * Forwards to the superclass and does nothing else.
     */
    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);
    }

    @Override
    public void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);
    }

    @Override
    public Dialog n0(Bundle savedInstanceState) {

        // A null from g() throws NullPointerException here, before any view is built.
        LayoutInflater inflater = Objects.requireNonNull(g()).getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_help_party, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(g());

        builder.setView(view);

        // Ids must exist in dialog_help_party; a missing one returns null and the matching setText
        // call would throw.
        TextView tvMaterialHelpParty = view.findViewById(R.id.tvMaterialHelpParty);
        TextView tvMaterialHelpUseResidue = view.findViewById(R.id.tvMaterialHelpUseResidue);
        TextView tvMaterialHelpFormResidue = view.findViewById(R.id.tvMaterialHelpFormResidue);
        TextView tvMaterialHelpAddPosition = view.findViewById(R.id.tvMaterialHelpAddPosition);
        TextView tvMaterialNumberLoadFromXls = view.findViewById(R.id.tvMaterialHelpNumberLoadFromXls);

        // Each entry is assembled as opening bold tag, header, closing tag with dash, then the
        // explanation.
        StringBuilder sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpPartyHeaderParty));
        // Closes the "<b>" the builder starts with, so only the header renders bold.
        sb.append("</b> - ");
        sb.append(s(R.string.helpPartyAboutParty));
        String strParty = sb.toString();

        // Restarting the builder with the opening tag keeps each entry independent of the one
        // before.
        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpPartyHeaderUseResidue));
        sb.append("</b> - ");
        sb.append(s(R.string.helpPartyAboutUseResidue));
        String strUseResidue = sb.toString();

        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpPartyHeaderFormResidue));
        sb.append("</b> - ");
        sb.append(s(R.string.helpPartyAboutFormResidue));
        String strFormResidue = sb.toString();

        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpPartyHeaderAddPosition));
        sb.append("</b> - ");
        sb.append(s(R.string.helpPartyAboutAddPosition));
        String strAddPosition = sb.toString();

        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpPartyHeaderLoadXls));
        sb.append("</b> - ");
        sb.append(s(R.string.helpPartyAboutLoadXls));
        String strLoadXls = sb.toString();

        // Each text view gets the Spanned result, so bold appears as styling rather than as
        // literal tags.
        tvMaterialHelpParty.setText(Html.fromHtml(strParty));
        tvMaterialHelpUseResidue.setText(Html.fromHtml(strUseResidue));
        tvMaterialHelpFormResidue.setText(Html.fromHtml(strFormResidue));
        tvMaterialHelpAddPosition.setText(Html.fromHtml(strAddPosition));
        tvMaterialNumberLoadFromXls.setText(Html.fromHtml(strLoadXls));

        // create builds the dialog around the view already filled above.
        return builder.create();
    }


}

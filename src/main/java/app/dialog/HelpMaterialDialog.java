/*
 * Shows a help dialog describing five material settings, each as a bold header, a dash and an
 * explanation taken from string resources. n0 inflates the help layout, builds the five HTML
 * strings, renders them into the matching text views and returns an AlertDialog holding the view;
 * the other two overrides only pass their bundle to the superclass.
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

public class HelpMaterialDialog extends DialogFragment {

    /**
     * Passes the bundle straight to the superclass and adds nothing.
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

        // requireNonNull makes a null from g() fail here with NullPointerException instead of
        // inside the inflater or the builder.
        LayoutInflater inflater = Objects.requireNonNull(g()).getLayoutInflater();
        // Inflated with no parent because the dialog supplies the container.
        View view = inflater.inflate(R.layout.dialog_help_material, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(g());

        builder.setView(view);

        // Each id must exist in the inflated layout; a missing one returns null and the matching
        // setText call would throw.
        TextView tvMaterialHelpMaterial = view.findViewById(R.id.tvMaterialHelpMaterial);
        TextView tvMaterialHelpLength = view.findViewById(R.id.tvMaterialHelpLength);
        TextView tvMaterialHelpResidue = view.findViewById(R.id.tvMaterialHelpResidue);
        TextView tvMaterialHelpWidthCut = view.findViewById(R.id.tvMaterialHelpWidthCut);
        TextView tvMaterialNumberChoice = view.findViewById(R.id.tvMaterialHelpNumberChoice);

        // Each entry becomes markup like <b>Length</b> - explanation, where only the header is
        // bold.
        StringBuilder sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpMaterialHeaderMaterial));
        // Closes the "<b>" the builder starts with, so only the header is bold and the dash and
        // explanation stay plain.
        sb.append("</b> - ");
        sb.append(s(R.string.helpMaterialAboutMaterial));
        String strMaterial = sb.toString();

        // A new builder per entry keeps the previous entry's text out of the next one.
        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpMaterialHeaderLength));
        sb.append("</b> - ");
        sb.append(s(R.string.helpMaterialAboutLength));
        String strLength = sb.toString();

        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpMaterialHeaderResidue));
        sb.append("</b> - ");
        sb.append(s(R.string.helpMaterialAboutResidue));
        String strResidue = sb.toString();

        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpMaterialHeaderWidthCut));
        sb.append("</b> - ");
        sb.append(s(R.string.helpMaterialAboutWidthCut));
        String strWidthCut = sb.toString();

        sb = new StringBuilder("<b>");

        sb.append(s(R.string.helpMaterialHeaderNumberChoice));
        sb.append("</b> - ");
        sb.append(s(R.string.helpMaterialAboutNumberChoice));
        String strNumberChoice = sb.toString();

        // fromHtml parses the tags, so any markup inside the resource strings is rendered too.
        tvMaterialHelpMaterial.setText(Html.fromHtml(strMaterial));
        tvMaterialHelpLength.setText(Html.fromHtml(strLength));
        tvMaterialHelpResidue.setText(Html.fromHtml(strResidue));
        tvMaterialHelpWidthCut.setText(Html.fromHtml(strWidthCut));
        tvMaterialNumberChoice.setText(Html.fromHtml(strNumberChoice));

        // The builder holds the same view that was filled above, so the created dialog shows the
        // finished texts.
        return builder.create();
    }


}

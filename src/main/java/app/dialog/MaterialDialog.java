/*
 * Shows a form for creating or editing a material and saves it only after its input passes checks.
 * D reads the id and the edit flag, and n0 builds the AlertDialog from the dialog_material layout.
 * In edit mode, n0 fills the fields once observeById delivers the stored Material. R puts the
 * checks on the positive button: every field but the description filled, the residue shorter than
 * the length, and the width at most 10. The parsed values then go to a MaterialSaveSubscriber
 * together with the list from observeNames. That subscriber reads isEditing and material from this
 * dialog and calls isNameUnique to choose between an insert, an update or a refusal.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;


import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

public class MaterialDialog extends DialogFragment {

    /**
     * Stays 0 when no id was passed; it is read only in edit mode, to look the material up.
     */
    public long materialId;
    public EditText nameField, lengthField, residueField, numberField, widthField, descriptionField;
    public TextView headerView;
    public ImageButton helpButton;
    /**
     * Null until observeById delivers in edit mode. MaterialSaveSubscriber refuses to save while
     * it is null, and otherwise writes the new values into this same object before updating it.
     */
    public Material material;
    /**
     * Read by n0 and by MaterialSaveSubscriber to choose between loading then updating, and
     * creating; false when the flag is absent.
     */
    public boolean isEditing;

    @Override
    public void D(Bundle savedInstanceState) {
        // With g_2 null, materialId stays 0 and isEditing false, so the form opens in create mode.
        // n0 reads both values, so this has to run before it.
        super.D(savedInstanceState);

        if (g_2 != null) {
            materialId = g_2.getLong("idMaterial", 0L);
            isEditing = g_2.getBoolean("editMaterial", false);
        }
    }

    @Override
    public void R() {
        super.R();
        // When f0 is null no handler is set, and the button keeps the builder's empty one.
        AlertDialog dialog = (AlertDialog) f0;
        if(dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // AlertDialog closes itself after a handler given through the builder. Setting the
            // button's own OnClickListener avoids that, so a failed check only shows a toast and
            // leaves the form with its text.
            positiveButton.setOnClickListener(view -> {
                try {
                    // The checks run in a fixed order, each with its own toast: empty fields
                    // first, then residue against length, then width against 10. isLengthValid and
                    // isWidthValid parse inside this try, so their parse errors land in the catch
                    // below.
                    if (areFieldsFilled()) {
                        if (isLengthValid()) {
                            if (isWidthValid()) {

                                // The values are read once here and passed by value to the
                                // subscriber, so text typed while the names load does not change
                                // what is saved.
                                final String name = String.valueOf(nameField.getText());
                                final String description = String.valueOf(descriptionField.getText());
                                final double length = Double.parseDouble(String.valueOf(lengthField.getText()));
                                final double residue = Double.parseDouble(String.valueOf(residueField.getText()));
                                final double width = Double.parseDouble(String.valueOf(widthField.getText()));
                                // A number such as 3.5 passes areFieldsFilled, but
                                // Integer.parseInt throws on it, which ends in the empty-field
                                // toast in the catch.
                                final int numberChoice = Integer.parseInt(String.valueOf(numberField.getText()));
                                ((MaterialDaoImpl) MainActivity.database.materialDao()).observeNames()
                                        .e(Schedulers.io())
                                        .b(AndroidSchedulers.mainThread())
                                        .c(new MaterialSaveSubscriber(this, name, description, length, residue, width, numberChoice));
                            } else {
                                Toast.makeText(k(), p().getString(R.string.toast_dialog_width_cut), Toast.LENGTH_SHORT).show(); // Ширина реза не должна превышать 10
                            }
                        } else {
                            Toast.makeText(k(), p().getString(R.string.toast_dialog_length_residue), Toast.LENGTH_SHORT).show(); // Длина остатка не должна превышать длину хлыста
                        }
                    } else {
                        Toast.makeText(k(), p().getString(R.string.toast_dialog_empty_field), Toast.LENGTH_SHORT).show();
                    }
                } catch (NumberFormatException e) {
                    // A number field holding no number, e.g. "." alone, counts as not filled in.
                    Toast.makeText(k(), p().getString(R.string.toast_dialog_empty_field), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The header starts with the create text and is replaced in edit mode. In edit mode the fields
     * start empty and are filled asynchronously.
     */
    @Override
    public Dialog n0(Bundle savedInstanceState) {
        // Используем Builder класс для удобного построения диалогов
        // используем getLayoutInflater() для получения Layout
        View dialogLayout = Objects.requireNonNull(g()).getLayoutInflater().inflate(R.layout.dialog_material, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(g());
        builder.setView(dialogLayout);

        headerView = dialogLayout.findViewById(R.id.tvHeaderMaterialDialog);
        nameField = dialogLayout.findViewById(R.id.etMaterialName);
        lengthField = dialogLayout.findViewById(R.id.etMaterialLength);
        residueField = dialogLayout.findViewById(R.id.etMaterialResidue);
        numberField = dialogLayout.findViewById(R.id.etMaterialNumberChoice);
        widthField = dialogLayout.findViewById(R.id.etWidthCut);
        descriptionField = dialogLayout.findViewById(R.id.etMaterialDescription);
        helpButton = dialogLayout.findViewById(R.id.ibHelpMaterialDialog);

        headerView.setText(p().getString(R.string.tvHeaderMaterialDialogCreate));


        String labelButtonPositive;
        if(isEditing){
            labelButtonPositive = p().getString(R.string.dialog_edit);
            headerView.setText(p().getString(R.string.tvHeaderMaterialDialogEdit));
            // Until this delivers, the fields stay empty and material stays null, and
            // MaterialSaveSubscriber checks for that before updating.
            MainActivity.database.materialDao().observeById(materialId)
                    .e(Schedulers.io())
                    .b(AndroidSchedulers.mainThread())
                    .c(new c.a.p.a_2() {
                        @Override
                        public void a(Object o) {
                            material = (Material) o;
                            nameField.setText(material.name);
                            descriptionField.setText(material.description);
                            // String.valueOf writes the stored doubles back as text, e.g. a length
                            // of 6000 shows as 6000.0, which the parse in R reads back as the same
                            // value.
                            lengthField.setText(String.valueOf(material.length));
                            residueField.setText(String.valueOf(material.lengthResidue));
                            numberField.setText(String.valueOf(material.numberChoice));
                            widthField.setText(String.valueOf(material.widthCut));
                        }

                        @Override
                        public void b(Throwable e) {

                        }
                    });

        }else{
            labelButtonPositive = p().getString(R.string.dialog_create);
        }

        builder.setPositiveButton(labelButtonPositive, (dialog, which) -> {
        }); // переопределяем кнопку в методе R()
        builder.setNegativeButton(R.string.dialog_cancel, this::onNegativeClick);
        // The help dialog is passed to o0 with i() and the tag materialHelpDialog; this form's
        // fields are not touched.
        helpButton.setOnClickListener(view -> {
            HelpMaterialDialog helpMaterialDialog = new HelpMaterialDialog();
            helpMaterialDialog.o0(i(), "materialHelpDialog");
        });


        return builder.create();

    }

    public void onNegativeClick(DialogInterface dialog, int which) {

        // Both arguments are ignored; requireNonNull makes a null f0 fail with a
        // NullPointerException.
        Objects.requireNonNull(f0).cancel();
    }

    @Override
    public void z(Bundle savedInstanceState) {
        super.z(savedInstanceState);

        // закрывать диалоговое окно при прикосновении к другой части экрана нельзя!
        Objects.requireNonNull(f0).setCanceledOnTouchOutside(false);

    }

    /**
     * Exact, case-sensitive match against each name; the first hit shows the duplicate-name toast
     * through dialog and stops the loop. An empty list gives true. Example: with names [Pipe,
     * Bar], nameMaterial pipe gives true and Bar gives false.
     */
    public static boolean isNameUnique(MaterialDialog dialog, List<String> names, String nameMaterial) {
        boolean result = true;
        for (String name :
                names) {
            if (name.equals(nameMaterial)) {
                result = false;
                Toast.makeText(dialog.k(), dialog.p().getString(R.string.toast_dialog_duplicate_name), Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return result;
    }

    /**
     * TextUtils.isEmpty only looks at length, so a name made of one space counts as filled.
     */
    public final boolean areFieldsFilled() {
        // Every field but the description (name, length, residue, number of choice, width) must be
        // non-empty.
        return !(TextUtils.isEmpty(nameField.getText()) || TextUtils.isEmpty(lengthField.getText()) || TextUtils.isEmpty(residueField.getText()) || TextUtils.isEmpty(numberField.getText())
                || TextUtils.isEmpty(widthField.getText()));

    }

    /**
     * The residue must be strictly less than the length: length 6000 with residue 6000 fails,
     * while 5999.9 passes.
     */
    public final boolean isLengthValid() {
        double materialLength = Double.parseDouble(String.valueOf(lengthField.getText()));
        return !(Double.parseDouble(String.valueOf(residueField.getText())) >= materialLength);
    }

    public final boolean isWidthValid() {
        // Widths up to and including 10 pass and 10.01 fails; negative values are not checked
        // here.
        return !(Double.parseDouble(String.valueOf(widthField.getText())) > 10);
    }

}

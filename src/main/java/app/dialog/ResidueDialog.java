/*
 * Adds or edits a Residue with a length and an amount for one material. D reads the material
 * length, the ids and the edit flag. n0 builds the form, forces the soft keyboard up and, in edit
 * mode, loads the residue by id through a ResidueQuery. R sets the checks on the positive button:
 * both fields filled and the length not above materialLength. On success it updates the loaded
 * residue with a new dateEdit, or inserts a new one with dateCreate, each on a new Thread. It then
 * hides the keyboard and calls m0(false, false).
 */
package app.dialog;

import a.t.t;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.room.RoomSQLiteQuery;

import app.cutting.dao.Residue;
import app.cutting.dao.ResidueDaoImpl;
import app.cutting.dao.ResidueQuery;

import c.a.i;
import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class ResidueDialog extends DialogFragment {
    /**
     * Falls back to 0.0 when not passed, and then only a length of 0 passes.
     */
    public double materialLength;
    /**
     * materialId is used only for new residues; residueId is used only to load one in edit mode.
     */
    public long materialId, residueId;
    public EditText lengthField, amountField;
    public TextView headerView;
    /**
     * Null until the load delivers; edit saves check it and do nothing while it is null.
     */
    public Residue residue;
    public boolean isEditing;

    @Override
    public void D(Bundle savedInstanceState) {
        super.D(savedInstanceState);

        // Without g_2 every field keeps its zero or false value, so the form opens in create mode.
        if(g_2 != null) {

            materialLength = g_2.getDouble("lengthMaterial", 0.0);
            materialId = g_2.getLong("idMaterial", 0L);
            residueId = g_2.getLong("idResidue", 0L);
            isEditing = g_2.getBoolean("editResidue", false);
        }
    }

    @Override
    public void R() {
        super.R();
        // When f0 is null, the button keeps the builder's empty handler.
        if (f0 != null) {
            Button positiveButton = ((AlertDialog) f0).getButton(Dialog.BUTTON_POSITIVE);
            // Setting the button's own listener keeps the dialog open when a check fails.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean readyCreateToCloseDialog = false;

                        if (TextUtils.isEmpty(lengthField.getText()) || TextUtils.isEmpty(amountField.getText())) {
                            Toast.makeText(k(), p().getString(R.string.toast_dialog_empty_field), Toast.LENGTH_SHORT).show();
                        } else {
                            // A residue equal to the material length passes: with 6000, 6000 is
                            // accepted and 6000.1 refused. A lone "." throws here and reaches the
                            // catch.
                            if (Double.parseDouble(String.valueOf(lengthField.getText())) > materialLength) {
                                Toast.makeText(k(), p().getString(R.string.toast_dialog_length_material), Toast.LENGTH_SHORT).show(); // Длина остатка не должна превышать длину материала
                            } else {
                                readyCreateToCloseDialog = true;
                            }
                        }

                        // In edit mode nothing is saved until the residue has loaded.
                        if (readyCreateToCloseDialog && (!isEditing || residue != null)) {
                            double length = Double.parseDouble(String.valueOf(lengthField.getText()));
                            // The amount is parsed only now, so a value like 2.5 is caught here
                            // and not by the checks above.
                            int number = Integer.parseInt(String.valueOf(amountField.getText()));
                            Thread thread;
                            if (isEditing){
                                // The loaded residue is changed in place before the thread starts;
                                // its idMaterial and dateCreate keep their stored values.
                                residue.length = length;
                                residue.amount = number;
                                residue.dateEdit = t.M();
                                thread = new Thread(() -> {
                                    MainActivity.database.residueDao().update(residue);
                                });
                            }else {
                                // The new residue is linked through idMaterial to materialId.
                                Residue pd = new Residue();
                                pd.length = length;
                                pd.amount = number;
                                pd.idMaterial = materialId;
                                // Only dateCreate is stamped for a new residue; dateEdit stays
                                // unset.
                                pd.dateCreate = t.M();
                                thread = new Thread(() -> {
                                    MainActivity.database.residueDao().insert(pd);
                                });
                            }

                            // The write is not awaited, so the keyboard and m0 steps below run at
                            // once.
                            thread.start();

                            hideKeyboard(); // спрятать программное окно

                            m0(false, false);
                        }
                    } catch (NumberFormatException e) {
                        // A number field holding no number, e.g. "." alone or an amount too large,
                        // counts as not filled in.
                        Toast.makeText(k(), p().getString(R.string.toast_dialog_empty_field), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * The header starts with the create text and is replaced in edit mode, where the fields stay
     * empty until the load delivers.
     */
    @Override
    public Dialog n0(Bundle savedInstanceState) {
        // Используем Builder класс для удобного построения диалогов
        // используем getLayoutInflater() для получения Layout
        View dialogLayout = Objects.requireNonNull(g()).getLayoutInflater().inflate(R.layout.dialog_add_edit_residue, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(g());
        builder.setView(dialogLayout);

        headerView = dialogLayout.findViewById(R.id.tvHeaderAddEditResidueDialog);
        lengthField = dialogLayout.findViewById(R.id.etLength);

        lengthField.requestFocus(); // фокус на поле длины, чтобы отобразилось программное окно
        // отобразить программное клавиатуру с помощью метода toggleSoftInput ()
        Objects.requireNonNull((InputMethodManager) Objects.requireNonNull(k()).getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        amountField = dialogLayout.findViewById(R.id.etAmount);

        headerView.setText(p().getString(R.string.tvHeaderAddEditResidueDialogCreate));

        String labelButtonPositive;

        if (isEditing){
            labelButtonPositive = p().getString(R.string.dialog_edit);
            headerView.setText(p().getString(R.string.tvHeaderAddEditResidueDialogEdit));
            ResidueDaoImpl residueDao = (ResidueDaoImpl) MainActivity.database.residueDao();
            // The single ? is bound to residueId at index 1.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM residue WHERE id = ?", 1);
            query.bindLong(1, residueId);
            // ResidueQuery receives the DAO and the bound query. The chain is given
            // Schedulers.io() and AndroidSchedulers.mainThread(), and its result reaches the a_2
            // below.
            i.a(new ResidueQuery(residueDao, query))
                    .e(Schedulers.io())
                    .b(AndroidSchedulers.mainThread())
                    .c(new a_2() {
                        @Override
                        public void a(Object o) {
                            // The form is filled only when the result arrives. Before that,
                            // residue is null, the fields are empty and save does nothing.
                            residue = (Residue) o;
                            // The values are written back as text, e.g. 250.0 and 2, which R
                            // parses back unchanged.
                            lengthField.setText(String.valueOf(residue.length));
                            amountField.setText(String.valueOf(residue.amount));
                        }

                        @Override
                        public void b(Throwable e) {
                        }
                    });

        }else {
            labelButtonPositive = p().getString(R.string.dialog_add_item);
        }

        builder.setPositiveButton(labelButtonPositive, (dialog, which) -> {}); // переопределяем кнопку в методе R()!


        builder.setNegativeButton(R.string.dialog_cancel, this::onNegativeClick);


        return builder.create();

    }

    public void onNegativeClick(DialogInterface dialog, int which) {

        // The keyboard is hidden before cancelling; a null k() or f0 throws a
        // NullPointerException.
        hideKeyboard(); // спрятать программное окно

        Objects.requireNonNull(f0).cancel();

    }

    @Override
    public void z(Bundle savedInstanceState) {
        // requireNonNull makes a missing f0 fail here with a NullPointerException.
        super.z(savedInstanceState);

        // закрывать диалоговое окно при прикосновении к другой части экрана нельзя!
        Objects.requireNonNull(f0).setCanceledOnTouchOutside(false);

    }

    public void hideKeyboard() {
        // Uses lengthField's window token, so it needs lengthField from n0 as well as a non-null
        // k().
        Objects.requireNonNull((InputMethodManager) Objects.requireNonNull(k()).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(lengthField.getWindowToken(), 0);
    }
}

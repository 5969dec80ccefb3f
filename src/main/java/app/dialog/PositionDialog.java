/*
 * Adds or edits a PartyData row holding a length, an amount and a description. D reads the ids,
 * the material length and the edit flag. n0 builds the form, forces the soft keyboard up and, in
 * edit mode, loads the row by id through a RoomSQLiteQuery. R sets the checks on the positive
 * button: both number fields filled and the length no greater than materialLength. A passing save
 * changes the loaded row or builds a new one linked to partyId and materialId. It writes the row
 * on a new Thread, hides the keyboard and calls m0(false, false).
 */
package app.dialog;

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

import app.cutting.dao.PartyData;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.PartyDataSingleCall;

import c.a.i;
import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class PositionDialog extends DialogFragment {
    /**
     * The upper bound for a length. It is 0.0 when not passed, and then only a length of 0 passes.
     */
    public double materialLength;
    /**
     * partyId and materialId are used only when creating; partyDataId is used only to load the row
     * in edit mode.
     */
    public long partyDataId, partyId, materialId;
    public EditText lengthField, descriptionField, amountField;
    public TextView headerView;
    /**
     * Null until the load delivers in edit mode; an edit save changes this object and updates it.
     */
    public PartyData partyData;
    public boolean isEditing;

    @Override
    public void D(Bundle savedInstanceState) {
        // Each value falls back to 0, 0.0 or false when missing or when g_2 is null, which means
        // create mode.
        super.D(savedInstanceState);
        if (g_2 != null){
            partyDataId = g_2.getLong("idPartyData", 0L);
            partyId = g_2.getLong("idParty", 0L);
            materialLength = g_2.getDouble("lengthMaterial", 0.0);
            materialId = g_2.getLong("idMaterial", 0L);
            isEditing = g_2.getBoolean("editPartyData", false);
        }
    }

    @Override
    public void R() {
        super.R();
        AlertDialog dialog = (AlertDialog) f0;
        if(dialog != null) {
            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // The button's own listener replaces the builder's empty one, so failed checks keep
            // the form open.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Becomes true only when both fields are filled and the length fits; every
                        // failure path leaves it false and has already shown a toast.
                        boolean readyCreateToCloseDialog = false;

                        if (TextUtils.isEmpty(lengthField.getText()) || TextUtils.isEmpty(amountField.getText())) {
                            Toast.makeText(k(), p().getString(R.string.toast_dialog_empty_field), Toast.LENGTH_SHORT).show();
                        } else {
                            // Equal lengths pass: with materialLength 6000, 6000 is accepted and
                            // 6000.5 refused. A lone "." throws here.
                            if (Double.parseDouble(String.valueOf(lengthField.getText())) > materialLength) {
                                Toast.makeText(k(), p().getString(R.string.toast_dialog_length_material), Toast.LENGTH_SHORT).show(); // Длина изделия не должна превышать длину материала
                            } else {
                                readyCreateToCloseDialog = true;
                            }
                        }

                        // In edit mode nothing is saved until the row has loaded.
                        if (readyCreateToCloseDialog && (!isEditing || partyData != null)) {
                            double length = Double.parseDouble(String.valueOf(lengthField.getText()));
                            // The amount is parsed only here, after the length check, so a bad
                            // amount is caught only at this point.
                            int amount = Integer.parseInt(String.valueOf(amountField.getText()));
                            String description = String.valueOf(descriptionField.getText());

                            Thread thread;

                            if (isEditing) {
                                // The loaded object is changed before the thread starts, so the
                                // thread writes the new values; idParty and idMaterial keep their
                                // stored values.
                                partyData.length = length;
                                partyData.amount = amount;
                                partyData.description = description;
                                thread = new Thread(() -> {
                                    MainActivity.database.partyDataDao().updatePartyData(partyData);
                                });

                            } else {
                                PartyData p = new PartyData();
                                p.length = length;
                                p.amount = amount;
                                // The new row takes its party and material ids from the arguments;
                                // its own id is not set here.
                                p.idParty = partyId;
                                p.idMaterial = materialId;
                                p.description = description;
                                thread = new Thread(() -> {
                                    MainActivity.database.partyDataDao().insertPartyData(p);
                                });
                            }

                            // The write is not awaited; hideKeyboard and m0 follow at once.
                            thread.start();

                            hideKeyboard();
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
     * The header starts with the create text and is replaced in edit mode.
     */
    @Override
    public Dialog n0(Bundle savedInstanceState) {
        // Используем Builder класс для удобного построения диалогов
        // используем getLayoutInflater() для получения Layout
        View dialogLayout = Objects.requireNonNull(g()).getLayoutInflater().inflate(R.layout.dialog_add_edit_position, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(g());
        builder.setView(dialogLayout);

        headerView = dialogLayout.findViewById(R.id.tvHeaderAddEditPositionDialog);
        lengthField = dialogLayout.findViewById(R.id.etLength);
        descriptionField = dialogLayout.findViewById(R.id.etDescription);

        lengthField.requestFocus(); // фокус на поле 'Длина изделия', чтобы отобразилось программное окно
        // отобразить программное клавиатуру с помощью метода toggleSoftInput ()
        Objects.requireNonNull((InputMethodManager) Objects.requireNonNull(k()).getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        amountField = dialogLayout.findViewById(R.id.etAmount);

        headerView.setText(p().getString(R.string.tvHeaderAddEditPositionDialogCreate));

        String labelButtonPositive;
        if (isEditing) {
            labelButtonPositive = p().getString(R.string.dialog_edit);
            headerView.setText(p().getString(R.string.tvHeaderAddEditPositionDialogEdit));
            PartyDataDaoImpl partyDataDao = (PartyDataDaoImpl) MainActivity.database.partyDataDao();
            // One placeholder is declared, and index 1, the only ?, is bound to partyDataId.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM partydata WHERE id = ?", 1);
            query.bindLong(1, partyDataId);
            // PartyDataSingleCall receives the DAO and the bound query. The chain is given
            // Schedulers.io() and AndroidSchedulers.mainThread(), and its result reaches the a_2
            // below.
            i.a(new PartyDataSingleCall(partyDataDao, query))
                    .e(Schedulers.io())
                    .b(AndroidSchedulers.mainThread())
                    .c(new a_2() {
                        @Override
                        public void a(Object o) {
                            // The fields are filled only when the row arrives. Until then the edit
                            // form is empty, partyData stays null and save does nothing.
                            partyData = (PartyData) o;
                            // The values are written back as text, e.g. length 1200.0 and amount
                            // 3, which the parses in R read back unchanged.
                            lengthField.setText(String.valueOf(partyData.length));
                            amountField.setText(String.valueOf(partyData.amount));
                            descriptionField.setText(partyData.description);
                        }

                        @Override
                        public void b(Throwable e) {
                        }
                    });

        } else {
            labelButtonPositive = p().getString(R.string.dialog_add_item);
        }


        builder.setPositiveButton(labelButtonPositive, (dialog, which) -> {}); // переопределяем кнопку в методе R()!


        builder.setNegativeButton(R.string.dialog_cancel, this::onNegativeClick);


        return builder.create();

    }

    /**
     * The keyboard is hidden before cancel, the same order as on the save path.
     */
    public void onNegativeClick(DialogInterface dialog, int which) {

        hideKeyboard(); // спрятать программное окно

        // A null f0 throws a NullPointerException here, after the keyboard is already hidden.
        Objects.requireNonNull(f0).cancel();

    }

    @Override
    public void z(Bundle savedInstanceState) {
        // requireNonNull makes this fail at once if f0 is not yet set.
        super.z(savedInstanceState);

        // закрывать диалоговое окно при прикосновении к другой части экрана нельзя!
        Objects.requireNonNull(f0).setCanceledOnTouchOutside(false);

    }

    /**
     * Needs both k() and lengthField: a null k() throws a NullPointerException, and so does a
     * lengthField not yet set by n0.
     */
    public void hideKeyboard() {
        Objects.requireNonNull((InputMethodManager) Objects.requireNonNull(k()).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(lengthField.getWindowToken(), 0);
    }
}

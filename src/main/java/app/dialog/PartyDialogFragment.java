/*
 * Builds a dialog for creating or editing a cutting party: a list of positions (length, amount,
 * description) tied to a material chosen in a spinner, plus two residue flags. For a new party,
 * onCreate inserts an empty party row at once so that its id can be bound into the queries that
 * onCreateDialog starts. A Room Flowable then refreshes the position list on every partydata
 * change, while in edit mode the party and a one-time snapshot of its positions are loaded.
 * Positions come from PositionDialog, the context menu or the first sheet of an .xls file. The
 * positive button validates and saves on a worker thread; cancel deletes the new party or restores
 * the snapshot.
 */
package app.dialog;

import a.t.t;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import app.adapter.PartyDataAdapter;
import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.MaterialListCallable;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.PartyDataSnapshotCall;
import app.cutting.dao.PartyDataListCall;
import app.cutting.dao.PartyData;
import app.cutting.dao.PartyRequiredQuery;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;
import com.gmail.fomichov.m.linearcutting.db.LinearCuttingDataBase;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class PartyDialogFragment extends DialogFragment implements PartyDataAdapter.PartyClickListener{

    /**
     * Replaced with a new instance each time onCreateDialog runs; updateItems pushes every list
     * emitted for this party into it.
     */
    public PartyDataAdapter adapter;
    /**
     * Latest list emitted for this party, which validation, totals, both save methods and onCancel
     * all read; it is empty from onCreateDialog until the first emission arrives.
     */
    public List<PartyData> positions;
    /**
     * Index into positions used by both context-menu actions; neither action checks it against the
     * list size.
     */
    public int selectedIndex;
    /**
     * Read from the "editParty" argument and false when there are no arguments; it picks the save
     * method, the cancel behaviour and the edit-only loads.
     */
    public boolean editMode;
    /**
     * Snapshot read once in edit mode; it stays null until that read succeeds, and onCancel skips
     * the restore while it is null.
     */
    public List<PartyData> savedPositions;
    /**
     * Id that every position query and every new position binds to; for a new party it comes from
     * the insert in onCreate.
     */
    public long partyId;
    public long materialId;
    /**
     * Row written by the save methods; in edit mode it is null until the load succeeds, and the
     * positive button waits for that.
     */
    public Party party;
    /**
     * Upper bound for each position length in validatePositions, also handed to PositionDialog.
     */
    public double materialLength;
    public TextView headerText;
    public CheckedTextView formResidueCheck, useResidueCheck;
    public Button addPositionButton;
    public ImageButton loadFromFileButton, helpButton;
    /**
     * Kept so onDestroyView can stop the Flowable that feeds updateItems.
     */
    public Disposable positionsSubscription;

    /**
     * Each item present in the menu when this runs gets the same listener, which forwards to
     * onContextItemSelected and returns true so the click counts as handled.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                onContextItemSelected(item);
                return true;
            }
        };
        for(int i = 0, n = menu.size(); i < n; i++)
            menu.getItem(i).setOnMenuItemClickListener(listener);
    }

    /**
     * Edit opens PositionDialog with editPartyData set and the ids of the position, party and
     * material plus the material length; delete removes the position off the main thread. Other
     * ids return false so they can be handled elsewhere.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case R.id.edit_context_menu:
                PositionDialog dialog = new PositionDialog();
                Bundle args = new Bundle();
                args.putLong("idPartyData", positions.get(selectedIndex).id);
                args.putLong("idParty", partyId);
                args.putLong("idMaterial", materialId);
                args.putBoolean("editPartyData", true);
                args.putDouble("lengthMaterial", materialLength);
                dialog.setArguments(args);
                dialog.show(getFragmentManager(), "addEditPositionDialogEdit");
                break;

            case R.id.delete_context_menu:
                // The position is looked up inside the worker thread, so it uses whatever
                // positions holds when the thread runs; the list then changes through the
                // Flowable, not here.
                new Thread(() -> {
                    PartyData partyData = positions.get(selectedIndex);
                    MainActivity.database.partyDataDao().deletePartyData(partyData);
                }).start();
                break;
                default:
                    return false;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if(args != null){

            // Missing key defaults to false, so arguments without it take one of the two new-party
            // branches below.
            editMode = args.getBoolean("editParty", false);

            if(editMode){

                // Both ids default to 0 when absent.
                partyId = args.getLong("idParty", 0);
                materialId = args.getLong("idMaterial", 0);

            } else if (args.containsKey("idParty")) {

                // Recreated (e.g. on rotation) with its arguments: the party inserted the first
                // time is kept.
                party = new Party();
                party.dateEdit = "";
                partyId = args.getLong("idParty");
                party.id = partyId;

            } else {

                // A separate Room instance that allows main-thread queries is built here because
                // the new party's id must exist before onCreateDialog binds partyId into its
                // queries. It is closed once the party is in.
                LinearCuttingDataBase db = Room.databaseBuilder(Objects.requireNonNull(getContext()),
                        LinearCuttingDataBase.class, "linearCutting.db")
                        .allowMainThreadQueries()
                        .build();
                party = new Party();
                party.dateEdit = "";
                PartyDao_Impl partyDao = (PartyDao_Impl) db.partyDao();
                // insert the empty party right away to obtain its id
                partyDao.__db.beginTransaction();
                long insertedId;
                // If the insert throws, setTransactionSuccessful is skipped so endTransaction
                // rolls back, the extra database is closed on both paths and the exception leaves
                // onCreate.
                try {
                    insertedId = partyDao.__insertionAdapterOfParty.insertAndReturnId(party);
                    partyDao.__db.setTransactionSuccessful();
                } finally {
                    partyDao.__db.endTransaction();
                    db.close();
                }
                partyId = insertedId;
                party.id = insertedId;
                // Storing the id back into the arguments Bundle is what sends a later onCreate
                // into the containsKey branch above instead of inserting again.
                args.putLong("idParty", insertedId);

            }
        }
    }

    /**
     * The dialog is returned before any asynchronous result arrives, so the list, spinner, check
     * states and snapshot fill in afterwards on the main thread.
     */
    @Override
    @SuppressLint("CheckResult")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = Objects.requireNonNull(getActivity())
                .getLayoutInflater().inflate(R.layout.dialog_party,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        headerText = view.findViewById(R.id.tvHeaderPartyDialog);
        formResidueCheck = view.findViewById(R.id.ctvFormResidue);
        useResidueCheck = view.findViewById(R.id.ctvUseResidue);
        addPositionButton = view.findViewById(R.id.btnAddItem);
        loadFromFileButton = view.findViewById(R.id.btnLoadFromFile);
        helpButton = view.findViewById(R.id.ibHelpPartyDialog);

        // Create text by default; the edit-mode block below overwrites it.
        headerText.setText(getResources().getString(R.string.tvHeaderPartyDialogCreate));

        // A fresh adapter and an empty positions list mean validatePositions rejects a save until
        // the first emission arrives.
        adapter = new PartyDataAdapter();
        positions = new ArrayList<>();

        /*
         *** List of positions
         */

        RecyclerView recyclerView = view.findViewById(R.id.rvItemParty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Long-pressing a row opens the context menu, with this fragment building it.
        recyclerView.setOnCreateContextMenuListener(this);

        PartyDataDaoImpl partyDataDao = (PartyDataDaoImpl) MainActivity.database.partyDataDao();
        // The query takes one bind argument, and partyId is fixed into it here, so the list
        // follows the id chosen in onCreate.
        RoomSQLiteQuery positionsQuery = RoomSQLiteQuery.acquire("SELECT * FROM partydata WHERE id_party = ?", 1);
        positionsQuery.bindLong(1, partyId);
        // This Flowable re-emits whenever the partydata table changes. Inserts from
        // PositionDialog, the context-menu delete and the spreadsheet import all reach the list
        // through updateItems without touching the adapter directly. It stops in onDestroyView.
        positionsSubscription = RxRoom.createFlowable(partyDataDao.__db, new String[]{"partydata"},
                new PartyDataListCall(partyDataDao, positionsQuery))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> updateItems((List<PartyData>) list));

        // The adapter reports clicks back to this fragment through the listener interface it
        // implements.
        adapter.clickListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(Objects.requireNonNull(getContext()),
                DividerItemDecoration.VERTICAL));

        /*
         *** Spinner of materials
         */

        Spinner spinner = view.findViewById(R.id.spSelectMaterial);

        MaterialDaoImpl materialDao = (MaterialDaoImpl) MainActivity.database.materialDao();
        // No bind arguments; materials come back ordered by numberChoice, and the spinner keeps
        // that order.
        RoomSQLiteQuery materialsQuery = RoomSQLiteQuery.acquire("SELECT * FROM material ORDER BY numberChoice ASC", 0);
        // The read runs on the io scheduler and the spinner is filled on the main thread.
        Single.fromCallable(new MaterialListCallable(materialDao, materialsQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Material>>() {
                    @Override
                    public void onSuccess(List<Material> materialList) {
                        int selectionPosition = 0;
                        // Names are copied in list order, so spinner position i stands for
                        // materialList index i.
                        String[] materials = new String[materialList.size()];
                        for(int i = 0; i < materialList.size(); i++){
                            materials[i] = materialList.get(i).name;
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getContext()),
                                android.R.layout.simple_spinner_item,
                                materials);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(adapter);

                        // Only edit mode moves the spinner to the stored material; with no
                        // matching id it stays at 0. Example: ids 5, 9, 12 and materialId 9 give
                        // selection 1.
                        if(editMode){
                            for(Material material : materialList){
                                if(material.id == materialId){
                                    selectionPosition = materialList.indexOf(material);
                                    break;
                                }
                            }
                            spinner.setSelection(selectionPosition);
                        }

                        // The listener gets the full list so a chosen spinner position can be
                        // mapped back to its Material.
                        spinner.setOnItemSelectedListener(new ItemSelectedListener(PartyDialogFragment.this, materialList));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

        // CheckedTextView does not toggle itself on click, so each click flips it here; the states
        // are only read when saving.
        formResidueCheck.setOnClickListener(v -> {
            if(formResidueCheck.isChecked()){
                formResidueCheck.setChecked(false);
            } else {
                formResidueCheck.setChecked(true);
            }
        });

        useResidueCheck.setOnClickListener(v -> {
            if(useResidueCheck.isChecked()){
                useResidueCheck.setChecked(false);
            } else {
                useResidueCheck.setChecked(true);
            }
        });

        // Passes the current party, material and material length; the new position reaches the
        // list through the Flowable.
        addPositionButton.setOnClickListener(v ->{
            PositionDialog dialog = new PositionDialog();
            Bundle args = new Bundle();
            args.putLong("idParty", partyId);
            args.putLong("idMaterial", materialId);
            args.putDouble("lengthMaterial", materialLength);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "addEditPositionDialogCreate");
        });

        loadFromFileButton.setOnClickListener(this::onLoadFromFileClick);

        String buttonText = getResources().getString(R.string.dialog_create);

        // In edit mode the positions are read once as they stood when the dialog opened.
        // onCancel restores that snapshot.
        if(editMode){

            PartyDataDaoImpl savedPositionsDao = (PartyDataDaoImpl) MainActivity.database.partyDataDao();
            RoomSQLiteQuery savedPositionsQuery = RoomSQLiteQuery.acquire("SELECT * FROM partydata WHERE id_party = ?", 1);
            savedPositionsQuery.bindLong(1, partyId);
            // A one-time read, separate from the Flowable, so later changes do not overwrite the
            // snapshot onCancel restores.
            Single.fromCallable(new PartyDataSnapshotCall(savedPositionsDao, savedPositionsQuery))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<List<PartyData>>() {
                        @Override
                        public void onSuccess(List<PartyData> partyData) {
                            savedPositions = partyData;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });

            buttonText = getResources().getString(R.string.dialog_edit);
            headerText.setText(getResources().getString(R.string.tvHeaderPartyDialogEdit));
            PartyDao_Impl partyDao = (PartyDao_Impl) MainActivity.database.partyDao();
            RoomSQLiteQuery partyQuery = RoomSQLiteQuery.acquire("SELECT * FROM party WHERE id = ?", 1);
            partyQuery.bindLong(1, partyId);
            // On success this replaces party and mirrors its createResidue and useResidue flags
            // into the two checks, overwriting any clicks made before the load finished.
            Single.fromCallable(new PartyRequiredQuery(partyDao, partyQuery))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<Party>() {
                        @Override
                        public void onSuccess(Party loadedParty) {
                            party = loadedParty;
                            if(party.createResidue){
                                formResidueCheck.setChecked(true);
                            } else {
                                formResidueCheck.setChecked(false);
                            }
                            if(party.useResidue){
                                useResidueCheck.setChecked(true);
                            } else {
                                useResidueCheck.setChecked(false);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }

        // The empty listener only creates the button; onStart replaces its click handling so a
        // failed validation keeps the dialog open instead of the usual auto-dismiss.
        builder.setPositiveButton(buttonText, (dialog, which) -> {});
        // cancel goes through onCancel, unlike dismiss.
        builder.setNegativeButton(R.string.dialog_cancel, (dialog, which) -> dialog.cancel());

        helpButton.setOnClickListener(v -> {
            HelpPartyDialog dialog = new HelpPartyDialog();
            dialog.show(getFragmentManager(), "partyHelpDialog");
        });

        return builder.create();
    }

    /**
     * Adapter and fragment share the same list instance, and notifyDataSetChanged redraws every
     * row.
     */
    public void updateItems(List<PartyData> partyList){
        adapter.positions = partyList;
        adapter.notifyDataSetChanged();
        positions = partyList;
    }

    public void onLoadFromFileClick(View v){

        // Without the storage permission this only asks for it with request code 1 and returns;
        // the picker opens on a later tap once it is granted.
        if(ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            Intent intent = new Intent(getContext(), FilePickerActivity.class);
            // The pattern is case-sensitive: "cuts.xls" is listed, "CUTS.XLS" and ".xlsx" files
            // are not.
            intent.putExtra("arg_filter", Pattern.compile(".*\\.xls$"));
            intent.putExtra("arg_closeable", true);

            // Request code 1 is the value onActivityResult checks.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Runs however the dialog is cancelled: the cancel button or the Back key.
     */
    @Override
    public void onCancel(DialogInterface dialog){

        // A new party's row, inserted in onCreate, is deleted on a worker thread.
        if(!editMode){
            new Thread(() ->  {
                PartyDao partyDao = MainActivity.database.partyDao();
                partyDao.delete(party);
            }).start();
        } else if(savedPositions != null){

            // Cancel in edit mode deletes every current position and reinserts the snapshot. This
            // reverts additions, edits and deletions made while the dialog was open. Without a
            // snapshot (not read yet, or its query failed) the positions are left as they are.
            new Thread(() -> {
                for(PartyData position : positions){
                    MainActivity.database.partyDataDao().deletePartyData(position);
                }

                for(PartyData savedPosition : savedPositions){
                    MainActivity.database.partyDataDao().insertPartyData(savedPosition);
                }
            }).start();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updateItems from running against a destroyed view; onCreateDialog starts a new
        // subscription when the dialog is rebuilt.
        positionsSubscription.dispose();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touching outside does not close the dialog.
        Objects.requireNonNull(getDialog()).setCanceledOnTouchOutside(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 with RESULT_OK is handled; a closed picker does nothing.
        if (requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                //the selected file's path
                String filePath = data.getStringExtra("result_file_path");

                try {
                    // Opening or parsing the workbook throws into this catch on the main thread;
                    // bad cell values are reported by importSheetRows instead.
                    loadPositionsFromXls(filePath);
                } catch (IOException | BiffException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), getResources().getString(R.string.toast_dialog_data_load_error), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The positive button exists only once the dialog is shown, which happens in
        // super.onStart, so the click handler is replaced after that call.
        AlertDialog alertDialog = (AlertDialog) getDialog();
        if(alertDialog != null){
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(v -> {
                // In edit mode nothing is saved until the party has loaded.
                if (party != null && validatePositions()) {
                    // A new party is stamped with dateCreate, an edited one with dateEdit.
                    if (!editMode) {
                        new Thread(this::saveNewParty).start();
                    } else {
                        new Thread(this::saveEditedParty).start();
                    }
                    // dismiss, unlike cancel, does not run onCancel, so a new party is kept while
                    // the save thread finishes.
                    dismiss();
                }
            });
        }
    }

    /**
     * Runs on a worker thread. Every position is restamped with the current materialId, so
     * changing the material reassigns all positions. allLength is computed from the in-memory
     * list, whereas allAmount comes from a sum query over partyId.
     */
    public void saveEditedParty(){
        for(PartyData position : positions){
            position.idMaterial = materialId;
            MainActivity.database.partyDataDao().updatePartyData(position);
        }
        party.idMaterial = materialId;
        party.dateEdit = t.M();
        party.useResidue = useResidueCheck.isChecked();
        party.createResidue = formResidueCheck.isChecked();
        party.allLength = calculateTotalLength();
        party.allAmount = MainActivity.database.partyDataDao().sumAmountByParty(partyId);
        MainActivity.database.partyDao().update(party);
    }

    /**
     * Same steps as saveEditedParty apart from the date field; the row already exists from
     * onCreate, so an update completes it.
     */
    public void saveNewParty(){
        for(PartyData position : positions){
            position.idMaterial = materialId;
            MainActivity.database.partyDataDao().updatePartyData(position);
        }
        party.idMaterial = materialId;
        party.useResidue = useResidueCheck.isChecked();
        party.createResidue = formResidueCheck.isChecked();
        party.dateCreate = t.M();
        party.allLength = calculateTotalLength();
        party.allAmount = MainActivity.database.partyDataDao().sumAmountByParty(partyId);
        MainActivity.database.partyDao().update(party);
    }

    /**
     * Stops at the first failure with a toast. A length equal to materialLength passes: with 6000,
     * positions 6000 and 6001 fail on 6001.
     */
    public final boolean validatePositions(){

        if(positions.isEmpty()){
            Toast.makeText(getContext(), getResources().getString(R.string.toast_dialog_no_position), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            for(PartyData position : positions){
                if(position.length > materialLength){
                    Toast.makeText(getContext(), getResources().getString(R.string.toast_dialog_error_position), Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sums length times amount: 1200×3 plus 450×2 gives 3600 + 900 = 4500; an empty list gives 0.
     */
    public final double calculateTotalLength(){
        double partyTotalLength = 0;
        for(PartyData position : positions){
            partyTotalLength += position.length * position.amount;
        }
        return partyTotalLength;
    }

    public final void loadPositionsFromXls(String filePath) throws IOException, BiffException {
        File file = new File(filePath);

        // A missing file returns silently, with no toast.
        if(file.exists()){
            WorkbookSettings settings = new WorkbookSettings();
            // The workbook is opened and parsed on the calling thread; only the row inserts move
            // to a worker thread, which closes it after them. Only the first sheet is read.
            Workbook workbook = Workbook.getWorkbook(file, settings);
            Sheet sheet = workbook.getSheet(0);
            int rows = sheet.getRows();
            new Thread(() -> {
                importSheetRows(rows, sheet);
                workbook.close();
            }).start();
        }

    }

    /**
     * Columns 0, 1 and 2 hold length, amount and description for each row from 0. The first
     * unparsable row stops the loop, and rows inserted before it remain.
     */
    public void importSheetRows(int number, Sheet sheet){

        // a sheet without rows counts as a failed load
        boolean error = number <= 0;
        for(int i = 0; i < number; i++){

            try {

                // A comma decimal is accepted: "1250,5" becomes 1250.5. A text header such as
                // "Length" fails on row 0, so nothing is inserted.
                double length = Double.parseDouble(sheet.getCell(0, i).getContents().replace(',', '.'));

                // Must be a plain integer: "3" parses, "3.0" throws.
                int amount = Integer.parseInt(sheet.getCell(1, i).getContents());

                String description = String.valueOf(sheet.getCell(2, i).getContents());
                Log.d("myLOG", "rows "+ number + " length " + length + " amount " + amount + " description " + description);
                
                PartyData partyData = new PartyData();
                partyData.idMaterial = materialId;
                partyData.idParty = partyId;
                partyData.length = length;
                partyData.amount = amount;
                partyData.description = description;
                MainActivity.database.partyDataDao().insertPartyData(partyData);
                
            } catch (NumberFormatException e){
                error = true;
                Log.d("myLOG", "" + e);
                break;
            }

        }

        // Runs on the worker thread, so each toast is posted to the UI thread; requireNonNull
        // throws if the fragment is no longer attached.
        if(error){
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> Toast.makeText(getContext(), getResources().getString(R.string.toast_dialog_data_load_error), Toast.LENGTH_SHORT).show());
        } else {
            Objects.requireNonNull(getActivity()).runOnUiThread(() -> Toast.makeText(getContext(), getResources().getString(R.string.toast_dialog_data_load), Toast.LENGTH_SHORT).show());
        }

    }
}

/*
 * Saves the app's Room database to a JSON file and loads it back. Export reads every row of five
 * tables (materials, parties, cuts, party results and residues) through a raw cursor on each DAO
 * implementation's database handle. It fills an ExportData, turns it into JSON with Gson and
 * writes it to a ".lincut" file in the public Documents folder, reporting start, success or
 * failure in toasts. Import reads such a file, parses it into ExportData, clears every table and
 * inserts each list with that DAO's generated insertion adapter. Both sides use the static
 * MainActivity.database and cast each DAO to a concrete implementation class, so these casts must
 * match the real DAO types. The file format is whatever Gson makes of ExportData's fields, so a
 * change to ExportData changes both reading and writing.
 */
package app.backup;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.room.RoomSQLiteQuery;

import app.cutting.dao.Material;
import app.cutting.dao.MaterialDao;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.Party;
import app.cutting.dao.PartyDao;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyData;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.Residue;
import app.cutting.dao.PartyResult;
import app.cutting.dao.PartyResultDao;
import app.cutting.dao.PartyResultDaoImpl;
import app.cutting.dao.ResidueDaoImpl;

import com.gmail.fomichov.m.linearcutting.MainActivity;
import com.gmail.fomichov.m.linearcutting.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseBackup {

    /**
     * Used only to fetch string resources and to show toasts; it is held exactly as passed in.
     */
    public Context context;

    public DatabaseBackup(Context context) {
        this.context = context;
    }

    /**
     * Returns true only after all five tables have been refilled. I/O errors surface as
     * IOException, and Gson parse errors are unchecked exceptions; both happen before any table is
     * cleared.
     */
    public boolean importDatabase(File file) throws IOException {

        String content = null;

        // A missing file throws FileNotFoundException here. Once this reader is wrapped, closing
        // the BufferedReader also closes it.
        FileReader reader = new FileReader(file);
        try (BufferedReader br = new BufferedReader(reader)) {

            // the whole file is read into one string, line breaks dropped
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            content = sb.toString();
        }


        ExportData exportData = null;
        Gson gson = new GsonBuilder()
                .create();
        // Gson matches JSON keys to ExportData fields by name, so the text must have the shape
        // that exportDatabase writes.
        exportData = gson.fromJson(content, ExportData.class);


        // 1
        List<Material> materials = exportData.materials;
        // Tables are emptied only once the file is read and parsed, so a file that can't be read
        // leaves the data as it was, and the rows from the file go into empty tables.
        MainActivity.database.clearAllTables();
        Log.d("myLOG", "return + clearAllTables");
        // The cast reaches the generated DAO's database handle and insertion adapter, so one batch
        // of inserts can be wrapped in a single transaction.
        MaterialDao materialDao = MainActivity.database.materialDao();
        MaterialDaoImpl materialDaoImpl = (MaterialDaoImpl) materialDao;
        // Each table gets its own transaction. setTransactionSuccessful followed by endTransaction
        // commits the batch, and if insert throws, the finally block ends the transaction without
        // that flag and the table's inserts are rolled back. Tables filled before the failing one
        // keep their committed rows.
        materialDaoImpl.database.beginTransaction();
        try {
            // Materials are inserted first, so the party, cut, result and residue rows that carry
            // an idMaterial are added after the rows they refer to.
            materialDaoImpl.insertionAdapter.insert(materials);
            materialDaoImpl.database.setTransactionSuccessful();
        } finally {
            materialDaoImpl.database.endTransaction();
        }
        Log.d("myLOG", "return + materialDao");

        // 2
        List<Party> parties = exportData.parties;
        PartyDao partyDao = MainActivity.database.partyDao();
        // The generated party DAO names its fields __db and __insertionAdapterOfParty, unlike the
        // material and residue DAOs, which use database and insertionAdapter. Each block must use
        // the names of its own class.
        PartyDao_Impl partyDaoImpl = (PartyDao_Impl) partyDao;
        partyDaoImpl.__db.beginTransaction();
        try {
            partyDaoImpl.__insertionAdapterOfParty.insert(parties);
            partyDaoImpl.__db.setTransactionSuccessful();
        } finally {
            partyDaoImpl.__db.endTransaction();
        }
        Log.d("myLOG", "return + partyDao");

        // 3
        List<PartyData> cuts = exportData.cuts;
        // Cuts carry both idParty and idMaterial, so they are inserted after both the material and
        // party tables are filled.
        PartyDataDaoImpl partyDataDaoImpl = (PartyDataDaoImpl) MainActivity.database.partyDataDao();
        partyDataDaoImpl.__db.beginTransaction();
        try {
            partyDataDaoImpl.__insertionAdapterOfPartyData.insert(cuts);
            partyDataDaoImpl.__db.setTransactionSuccessful();
        } finally {
            partyDataDaoImpl.__db.endTransaction();
        }
        Log.d("myLOG", "return + partyDataDao");

        // 4
        List<PartyResult> partyResults = exportData.partyResults;
        PartyResultDao partyResultDao = MainActivity.database.partyResultDao();
        PartyResultDaoImpl partyResultDaoImpl = (PartyResultDaoImpl) partyResultDao;
        partyResultDaoImpl.__db.beginTransaction();
        try {
            partyResultDaoImpl.__insertionAdapterOfPartyResult.insert(partyResults);
            partyResultDaoImpl.__db.setTransactionSuccessful();
        } finally {
            partyResultDaoImpl.__db.endTransaction();
        }
        Log.d("myLOG", "return + partyResultDao");

        // 5
        List<Residue> residues = exportData.residues;
        // Residues come last, after parties, because each residue row holds an idParty as well as
        // a material id.
        ResidueDaoImpl residueDaoImpl = (ResidueDaoImpl) MainActivity.database.residueDao();
        residueDaoImpl.database.beginTransaction();
        try {
            residueDaoImpl.insertionAdapter.insert(residues);
            residueDaoImpl.database.setTransactionSuccessful();
        } finally {
            residueDaoImpl.database.endTransaction();
        }
        Log.d("myLOG", "return + residueDao");

        // Reached only when none of the five inserts threw.
        return true;
    }

    /**
     * Every query and the file write run on the calling thread. Toasts are posted to the main
     * looper, so the method can be called from a worker thread. A failed write is reported in a
     * toast, but a failed query or a missing column propagates to the caller.
     */
    public void exportDatabase() {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable preRunnable = () -> Toast.makeText(context, context.getResources().getString(R.string.toast_create_db_file_start), Toast.LENGTH_SHORT).show();
        // Posting through the main-looper Handler keeps Toast on the UI thread whichever thread
        // runs this method. The message appears once the main thread reaches it in its queue.
        mainHandler.post(preRunnable);

        ExportData exportData = new ExportData();

        // materials
        MaterialDaoImpl materialDao = (MaterialDaoImpl) MainActivity.database.materialDao();
        // acquire takes a pooled query object with zero bind arguments. The finally block closes
        // the cursor and then releases the query so it returns to the pool.
        RoomSQLiteQuery materialQuery = RoomSQLiteQuery.acquire("SELECT * FROM material", 0);
        Cursor materialCursor = materialDao.database.query(materialQuery);
        ArrayList<Material> materials;
        try {
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // renamed column stops the export before any file is written.
            int idColumn = materialCursor.getColumnIndexOrThrow("id");
            int lengthColumn = materialCursor.getColumnIndexOrThrow("length");
            int lengthResidueColumn = materialCursor.getColumnIndexOrThrow("lengthResidue");
            int widthCutColumn = materialCursor.getColumnIndexOrThrow("widthCut");
            int nameColumn = materialCursor.getColumnIndexOrThrow("name");
            int dateCreateColumn = materialCursor.getColumnIndexOrThrow("dateCreate");
            int dateEditColumn = materialCursor.getColumnIndexOrThrow("dateEdit");
            int descriptionColumn = materialCursor.getColumnIndexOrThrow("description");
            int numberChoiceColumn = materialCursor.getColumnIndexOrThrow("numberChoice");
            // getCount only sets the starting capacity. The list holds just the rows that
            // moveToNext walks over.
            materials = new ArrayList<>(materialCursor.getCount());
            // A new cursor sits before its first row, so the loop visits every row. An empty table
            // gives an empty list, not null.
            while (materialCursor.moveToNext()) {
                Material material = new Material();
                material.id = materialCursor.getLong(idColumn);
                material.length = materialCursor.getDouble(lengthColumn);
                material.lengthResidue = materialCursor.getDouble(lengthResidueColumn);
                material.widthCut = materialCursor.getDouble(widthCutColumn);
                material.name = materialCursor.getString(nameColumn);
                material.dateCreate = materialCursor.getString(dateCreateColumn);
                material.dateEdit = materialCursor.getString(dateEditColumn);
                material.description = materialCursor.getString(descriptionColumn);
                material.numberChoice = materialCursor.getInt(numberChoiceColumn);
                materials.add(material);
            }
        } finally {
            materialCursor.close();
            materialQuery.release();
        }
        // The list goes into ExportData under the materials field, which importDatabase reads back
        // by the same name.
        exportData.materials = materials;

        // parties
        PartyDao_Impl partyDao = (PartyDao_Impl) MainActivity.database.partyDao();
        RoomSQLiteQuery partyQuery = RoomSQLiteQuery.acquire("SELECT * FROM party", 0);
        Cursor partyCursor = partyDao.__db.query(partyQuery);
        ArrayList<Party> parties;
        try {
            int idColumn = partyCursor.getColumnIndexOrThrow("id");
            int idMaterialColumn = partyCursor.getColumnIndexOrThrow("idMaterial");
            int dateCreateColumn = partyCursor.getColumnIndexOrThrow("dateCreate");
            int dateEditColumn = partyCursor.getColumnIndexOrThrow("dateEdit");
            int dateOptimizeColumn = partyCursor.getColumnIndexOrThrow("dateOptimize");
            int allLengthColumn = partyCursor.getColumnIndexOrThrow("allLength");
            int allAmountColumn = partyCursor.getColumnIndexOrThrow("allAmount");
            int createResidueColumn = partyCursor.getColumnIndexOrThrow("createResidue");
            int useResidueColumn = partyCursor.getColumnIndexOrThrow("useResidue");
            int cuttingColumn = partyCursor.getColumnIndexOrThrow("cutting");
            int percentWasteColumn = partyCursor.getColumnIndexOrThrow("percentWaste");
            int amountCutColumn = partyCursor.getColumnIndexOrThrow("amountCut");
            int amountWorkpieceColumn = partyCursor.getColumnIndexOrThrow("amountWorkpiece");
            int amountResidueToColumn = partyCursor.getColumnIndexOrThrow("amountResidueTo");
            int amountResidueFromColumn = partyCursor.getColumnIndexOrThrow("amountResidueFrom");
            int lengthResidueFromColumn = partyCursor.getColumnIndexOrThrow("lengthResidueFrom");
            int lengthResidueToColumn = partyCursor.getColumnIndexOrThrow("lengthResidueTo");
            int lengthResidueDeleteColumn = partyCursor.getColumnIndexOrThrow("lengthResidueDelete");
            parties = new ArrayList<>(partyCursor.getCount());
            while (partyCursor.moveToNext()) {
                Party party = new Party();
                party.id = partyCursor.getLong(idColumn);
                party.idMaterial = partyCursor.getLong(idMaterialColumn);
                party.dateCreate = partyCursor.getString(dateCreateColumn);
                party.dateEdit = partyCursor.getString(dateEditColumn);
                party.dateOptimize = partyCursor.getString(dateOptimizeColumn);
                party.allLength = partyCursor.getDouble(allLengthColumn);
                party.allAmount = partyCursor.getInt(allAmountColumn);
                // SQLite stores booleans as integers. Any nonzero value reads as true, so 1 gives
                // true and 0 gives false.
                party.createResidue = partyCursor.getInt(createResidueColumn) != 0;
                party.useResidue = partyCursor.getInt(useResidueColumn) != 0;
                party.cutting = partyCursor.getInt(cuttingColumn) != 0;
                party.percentWaste = partyCursor.getDouble(percentWasteColumn);
                party.amountCut = partyCursor.getInt(amountCutColumn);
                party.amountWorkpiece = partyCursor.getInt(amountWorkpieceColumn);
                party.amountResidueTo = partyCursor.getInt(amountResidueToColumn);
                party.amountResidueFrom = partyCursor.getInt(amountResidueFromColumn);
                party.lengthResidueFrom = partyCursor.getDouble(lengthResidueFromColumn);
                party.lengthResidueTo = partyCursor.getDouble(lengthResidueToColumn);
                party.lengthResidueDelete = partyCursor.getDouble(lengthResidueDeleteColumn);
                parties.add(party);
            }
        } finally {
            partyCursor.close();
            partyQuery.release();
        }
        exportData.parties = parties;

        // party data
        PartyDataDaoImpl partyDataDao = (PartyDataDaoImpl) MainActivity.database.partyDataDao();
        RoomSQLiteQuery partyDataQuery = RoomSQLiteQuery.acquire("SELECT * FROM partydata", 0);
        Cursor partyDataCursor = partyDataDao.__db.query(partyDataQuery);
        ArrayList<PartyData> cuts;
        try {
            int idColumn = partyDataCursor.getColumnIndexOrThrow("id");
            // Some column names differ from the entity fields, such as id_party here for idParty.
            // Each lookup string must follow the table schema, not the Java field name.
            int idPartyColumn = partyDataCursor.getColumnIndexOrThrow("id_party");
            int idMaterialColumn = partyDataCursor.getColumnIndexOrThrow("idMaterial");
            int lengthColumn = partyDataCursor.getColumnIndexOrThrow("length");
            int amountColumn = partyDataCursor.getColumnIndexOrThrow("amount");
            int descriptionColumn = partyDataCursor.getColumnIndexOrThrow("description");
            // The partydata rows become the list that importDatabase later reads from
            // exportData.cuts.
            cuts = new ArrayList<>(partyDataCursor.getCount());
            while (partyDataCursor.moveToNext()) {
                PartyData cut = new PartyData();
                cut.id = partyDataCursor.getLong(idColumn);
                cut.idParty = partyDataCursor.getLong(idPartyColumn);
                cut.idMaterial = partyDataCursor.getLong(idMaterialColumn);
                cut.length = partyDataCursor.getDouble(lengthColumn);
                cut.amount = partyDataCursor.getInt(amountColumn);
                cut.description = partyDataCursor.getString(descriptionColumn);
                cuts.add(cut);
            }
        } finally {
            partyDataCursor.close();
            partyDataQuery.release();
        }
        exportData.cuts = cuts;

        // party results
        PartyResultDaoImpl partyResultDao = (PartyResultDaoImpl) MainActivity.database.partyResultDao();
        RoomSQLiteQuery partyResultQuery = RoomSQLiteQuery.acquire("SELECT * FROM partyresult", 0);
        Cursor partyResultCursor = partyResultDao.__db.query(partyResultQuery);
        ArrayList<PartyResult> partyResults;
        try {
            int idColumn = partyResultCursor.getColumnIndexOrThrow("id");
            int idPartyColumn = partyResultCursor.getColumnIndexOrThrow("id_party");
            int idMaterialColumn = partyResultCursor.getColumnIndexOrThrow("idMaterial");
            int lengthColumn = partyResultCursor.getColumnIndexOrThrow("length");
            int lengthMaterialColumn = partyResultCursor.getColumnIndexOrThrow("lengthMaterial");
            int tempLengthColumn = partyResultCursor.getColumnIndexOrThrow("tempLength");
            int usefulResidueColumn = partyResultCursor.getColumnIndexOrThrow("usefulResidue");
            int numberColumn = partyResultCursor.getColumnIndexOrThrow("number");
            int numberInsideColumn = partyResultCursor.getColumnIndexOrThrow("numberInside");
            int descriptionColumn = partyResultCursor.getColumnIndexOrThrow("description");
            int cutFromResidueColumn = partyResultCursor.getColumnIndexOrThrow("cutFromResidue");
            int idResidueColumn = partyResultCursor.getColumnIndexOrThrow("idResidue");
            int idResidueToWarehouseColumn = partyResultCursor.getColumnIndexOrThrow("idResidueToWarehouse");
            int residueToWarehouseColumn = partyResultCursor.getColumnIndexOrThrow("residueToWarehouse");
            // Fourteen columns are copied one by one. A column added to partyresult is left out of
            // the file unless it is added here too.
            partyResults = new ArrayList<>(partyResultCursor.getCount());
            while (partyResultCursor.moveToNext()) {
                PartyResult result = new PartyResult();
                result.id = partyResultCursor.getLong(idColumn);
                result.idParty = partyResultCursor.getLong(idPartyColumn);
                result.idMaterial = partyResultCursor.getLong(idMaterialColumn);
                result.length = partyResultCursor.getDouble(lengthColumn);
                result.lengthMaterial = partyResultCursor.getDouble(lengthMaterialColumn);
                result.tempLength = partyResultCursor.getDouble(tempLengthColumn);
                result.usefulResidue = partyResultCursor.getDouble(usefulResidueColumn);
                result.number = partyResultCursor.getInt(numberColumn);
                result.numberInside = partyResultCursor.getInt(numberInsideColumn);
                result.description = partyResultCursor.getString(descriptionColumn);
                // cutFromResidue and residueToWarehouse are stored as integers and become booleans
                // by the same nonzero test used for parties.
                result.cutFromResidue = partyResultCursor.getInt(cutFromResidueColumn) != 0;
                result.idResidue = partyResultCursor.getLong(idResidueColumn);
                result.idResidueToWarehouse = partyResultCursor.getLong(idResidueToWarehouseColumn);
                result.residueToWarehouse = partyResultCursor.getInt(residueToWarehouseColumn) != 0;
                partyResults.add(result);
            }
        } finally {
            partyResultCursor.close();
            partyResultQuery.release();
        }
        exportData.partyResults = partyResults;

        // residues
        ResidueDaoImpl residueDao = (ResidueDaoImpl) MainActivity.database.residueDao();
        RoomSQLiteQuery residueQuery = RoomSQLiteQuery.acquire("SELECT * FROM residue", 0);
        Cursor residueCursor = residueDao.database.query(residueQuery);
        ArrayList<Residue> residues;
        try {
            int idColumn = residueCursor.getColumnIndexOrThrow("id");
            // In the residue table the material column is id_material, while the party column is
            // idParty with no underscore.
            int idMaterialColumn = residueCursor.getColumnIndexOrThrow("id_material");
            int idPartyColumn = residueCursor.getColumnIndexOrThrow("idParty");
            int amountColumn = residueCursor.getColumnIndexOrThrow("amount");
            int lengthColumn = residueCursor.getColumnIndexOrThrow("length");
            int dateCreateColumn = residueCursor.getColumnIndexOrThrow("dateCreate");
            int dateEditColumn = residueCursor.getColumnIndexOrThrow("dateEdit");
            residues = new ArrayList<>(residueCursor.getCount());
            while (residueCursor.moveToNext()) {
                // Residue rows are read into Residue objects, and importDatabase inserts this
                // same list through ResidueDaoImpl.
                Residue residue = new Residue();
                residue.id = residueCursor.getLong(idColumn);
                residue.idMaterial = residueCursor.getLong(idMaterialColumn);
                residue.idParty = residueCursor.getLong(idPartyColumn);
                residue.amount = residueCursor.getInt(amountColumn);
                residue.length = residueCursor.getDouble(lengthColumn);
                residue.dateCreate = residueCursor.getString(dateCreateColumn);
                residue.dateEdit = residueCursor.getString(dateEditColumn);
                residues.add(residue);
            }
        } finally {
            residueCursor.close();
            residueQuery.release();
        }
        exportData.residues = residues;

        // Gson with default settings writes compact JSON and leaves out null fields, such as a
        // null description. On import those fields come back as null.
        Gson gson = new GsonBuilder()
                .create();

        // The backup goes into a LinearCutting folder inside the shared Documents directory. The
        // path ends with a slash so the file name can be appended directly.
        String db_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath() + "/LinearCutting/";

        File dir = new File(db_path);
        // mkdirs creates the folder and any missing parents. When the folder already exists it
        // returns false and changes nothing.
        if (!dir.mkdirs())
            dir.mkdirs();

        // Colons and spaces in the text returned by M become dots, so "a b:c" becomes "a.b.c" and
        // the file name holds no spaces or colons.
        String nameDB = "LinearCutting_db_" + a.t.t.M().replace(':', '.').replace(' ', '.');
        String fileWillBe = db_path + nameDB + ".lincut";

        // A file with the same name is replaced, because FileWriter opens it without append.
        File file = new File(fileWillBe);

        // The whole ExportData is turned into one JSON string and written in a single call.
        // importDatabase joins lines when reading, so the single-line output reads back unchanged.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
            bw.write(gson.toJson(exportData));
            bw.close();

            // The success toast shows the full path so the user can find the file. fileWillBe is
            // effectively final, which lets the lambda capture it.
            Runnable afterRunnable = () -> Toast.makeText(context, context.getResources().getString(R.string.toast_create_db_file_ready) + " " + fileWillBe, Toast.LENGTH_SHORT).show();
            mainHandler.post(afterRunnable);

        } catch (IOException e) {
            Runnable afterRunnableWrong = () -> Toast.makeText(context, context.getResources().getString(R.string.toast_create_file_wrong) + " " + e.toString(), Toast.LENGTH_LONG).show();
            mainHandler.post(afterRunnableWrong);
        }
    }

}

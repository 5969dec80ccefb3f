/*
 * Runs a Party SELECT that is handed in as a RoomSQLiteQuery and turns each cursor row into a
 * Party, keeping cursor order. The statement is executed through the dao's shared __db. call()
 * closes its cursor every time but leaves the statement alone, and only finalize releases it. An
 * empty result gives an empty list, never null.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PartyListQuery implements Callable<ArrayList<Party>> {

    /**
     * Only its __db field is used, to run the statement.
     */
    public final PartyDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public PartyListQuery(PartyDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public ArrayList<Party> call() {
        Cursor cursor = dao.__db.g(statement);
        try {
            // Indexes are looked up once before the loop. The statement must return every Party
            // column under these names, or getColumnIndexOrThrow throws before any row is read.
            int columnIndexOfId = cursor.getColumnIndexOrThrow("id");
            int columnIndexOfIdMaterial = cursor.getColumnIndexOrThrow("idMaterial");
            int columnIndexOfDateCreate = cursor.getColumnIndexOrThrow("dateCreate");
            int columnIndexOfDateEdit = cursor.getColumnIndexOrThrow("dateEdit");
            int columnIndexOfDateOptimize = cursor.getColumnIndexOrThrow("dateOptimize");
            int columnIndexOfAllLength = cursor.getColumnIndexOrThrow("allLength");
            int columnIndexOfAllAmount = cursor.getColumnIndexOrThrow("allAmount");
            int columnIndexOfCreateResidue = cursor.getColumnIndexOrThrow("createResidue");
            int columnIndexOfUseResidue = cursor.getColumnIndexOrThrow("useResidue");
            int columnIndexOfCutting = cursor.getColumnIndexOrThrow("cutting");
            int columnIndexOfPercentWaste = cursor.getColumnIndexOrThrow("percentWaste");
            int columnIndexOfAmountCut = cursor.getColumnIndexOrThrow("amountCut");
            int columnIndexOfAmountWorkpiece = cursor.getColumnIndexOrThrow("amountWorkpiece");
            int columnIndexOfAmountResidueTo = cursor.getColumnIndexOrThrow("amountResidueTo");
            int columnIndexOfAmountResidueFrom = cursor.getColumnIndexOrThrow("amountResidueFrom");
            int columnIndexOfLengthResidueFrom = cursor.getColumnIndexOrThrow("lengthResidueFrom");
            int columnIndexOfLengthResidueTo = cursor.getColumnIndexOrThrow("lengthResidueTo");
            int columnIndexOfLengthResidueDelete = cursor.getColumnIndexOrThrow("lengthResidueDelete");
            // getCount sets the initial capacity: 5 rows allocate room for 5, and 0 rows still
            // produce an empty list that is returned.
            ArrayList<Party> result = new ArrayList<>(cursor.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0,
            // and the call after the last row returns false.
            while (cursor.moveToNext()) {
                final Party item;
                item = new Party();
                item.id = cursor.getLong(columnIndexOfId);
                item.idMaterial = cursor.getLong(columnIndexOfIdMaterial);
                item.dateCreate = cursor.getString(columnIndexOfDateCreate);
                item.dateEdit = cursor.getString(columnIndexOfDateEdit);
                item.dateOptimize = cursor.getString(columnIndexOfDateOptimize);
                item.allLength = cursor.getDouble(columnIndexOfAllLength);
                item.allAmount = cursor.getInt(columnIndexOfAllAmount);
                final int _tmp;
                _tmp = cursor.getInt(columnIndexOfCreateResidue);
                // Any nonzero stored value becomes true, and only 0 becomes false.
                item.createResidue = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(columnIndexOfUseResidue);
                item.useResidue = _tmp_1 != 0;
                final int _tmp_2;
                _tmp_2 = cursor.getInt(columnIndexOfCutting);
                item.cutting = _tmp_2 != 0;
                item.percentWaste = cursor.getDouble(columnIndexOfPercentWaste);
                item.amountCut = cursor.getInt(columnIndexOfAmountCut);
                item.amountWorkpiece = cursor.getInt(columnIndexOfAmountWorkpiece);
                item.amountResidueTo = cursor.getInt(columnIndexOfAmountResidueTo);
                item.amountResidueFrom = cursor.getInt(columnIndexOfAmountResidueFrom);
                item.lengthResidueFrom = cursor.getDouble(columnIndexOfLengthResidueFrom);
                item.lengthResidueTo = cursor.getDouble(columnIndexOfLengthResidueTo);
                item.lengthResidueDelete = cursor.getDouble(columnIndexOfLengthResidueDelete);

                result.add(item);
            }
            return result;
        } finally {
            // Only the cursor is closed here. The statement stays usable until finalize releases
            // it.
            cursor.close();
        }
    }

    // releases the query statement once this callable is collected
    @Override
    public void finalize() {
        statement.release();
    }
}

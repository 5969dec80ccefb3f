/*
 * Executes a caller-built RoomSQLiteQuery through the dao's shared __db and copies the first
 * returned row into a new Party, leaving any further rows unread. An empty result raises
 * EmptyResultSetException, so the method either returns a populated Party or throws. call() closes
 * the cursor on every exit path but never releases the statement; that happens only in finalize.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class PartyRequiredQuery implements Callable<Party> {

    /**
     * Only the __db field of this DAO is touched, to run the query.
     */
    public final PartyDao_Impl dao;
    /**
     * Kept for the object's lifetime. Its SQL text goes into the empty-result message, and
     * finalize releases it.
     */
    public final RoomSQLiteQuery statement;

    public PartyRequiredQuery(PartyDao_Impl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public Party call() {
        Cursor cursor = dao.__db.g(statement);
        try {
            // Indexes are fetched up front, so a statement missing any listed column throws
            // IllegalArgumentException before the row check, even when no rows exist.
            final int columnIndex_id = cursor.getColumnIndexOrThrow("id");
            final int columnIndex_idMaterial = cursor.getColumnIndexOrThrow("idMaterial");
            final int columnIndex_dateCreate = cursor.getColumnIndexOrThrow("dateCreate");
            final int columnIndex_dateEdit = cursor.getColumnIndexOrThrow("dateEdit");
            final int columnIndex_dateOptimize = cursor.getColumnIndexOrThrow("dateOptimize");
            final int columnIndex_allLength = cursor.getColumnIndexOrThrow("allLength");
            final int columnIndex_allAmount = cursor.getColumnIndexOrThrow("allAmount");
            final int columnIndex_createResidue = cursor.getColumnIndexOrThrow("createResidue");
            final int columnIndex_useResidue = cursor.getColumnIndexOrThrow("useResidue");
            final int columnIndex_cutting = cursor.getColumnIndexOrThrow("cutting");
            final int columnIndex_percentWaste = cursor.getColumnIndexOrThrow("percentWaste");
            final int columnIndex_amountCut = cursor.getColumnIndexOrThrow("amountCut");
            final int columnIndex_amountWorkpiece = cursor.getColumnIndexOrThrow("amountWorkpiece");
            final int columnIndex_amountResidueTo = cursor.getColumnIndexOrThrow("amountResidueTo");
            final int columnIndex_amountResidueFrom = cursor.getColumnIndexOrThrow("amountResidueFrom");
            final int columnIndex_lengthResidueFrom = cursor.getColumnIndexOrThrow("lengthResidueFrom");
            final int columnIndex_lengthResidueTo = cursor.getColumnIndexOrThrow("lengthResidueTo");
            final int columnIndex_lengthResidueDelete = cursor.getColumnIndexOrThrow("lengthResidueDelete");

            final Party item;
            // An empty cursor makes moveToFirst return false. That sets item to null and triggers
            // the exception below.
            if (cursor.moveToFirst()) {
                item = new Party();
                item.id = cursor.getLong(columnIndex_id);
                item.idMaterial = cursor.getLong(columnIndex_idMaterial);
                item.dateCreate = cursor.getString(columnIndex_dateCreate);
                item.dateEdit = cursor.getString(columnIndex_dateEdit);
                item.dateOptimize = cursor.getString(columnIndex_dateOptimize);
                item.allLength = cursor.getDouble(columnIndex_allLength);
                item.allAmount = cursor.getInt(columnIndex_allAmount);
                // Any nonzero integer in the column reads as true and only 0 reads as false.
                final boolean _tmp_createResidue = cursor.getInt(columnIndex_createResidue) != 0;
                item.createResidue = _tmp_createResidue;
                final boolean _tmp_useResidue = cursor.getInt(columnIndex_useResidue) != 0;
                item.useResidue = _tmp_useResidue;
                final boolean _tmp_cutting = cursor.getInt(columnIndex_cutting) != 0;
                item.cutting = _tmp_cutting;
                item.percentWaste = cursor.getDouble(columnIndex_percentWaste);
                item.amountCut = cursor.getInt(columnIndex_amountCut);
                item.amountWorkpiece = cursor.getInt(columnIndex_amountWorkpiece);
                item.amountResidueTo = cursor.getInt(columnIndex_amountResidueTo);
                item.amountResidueFrom = cursor.getInt(columnIndex_amountResidueFrom);
                item.lengthResidueFrom = cursor.getDouble(columnIndex_lengthResidueFrom);
                item.lengthResidueTo = cursor.getDouble(columnIndex_lengthResidueTo);
                item.lengthResidueDelete = cursor.getDouble(columnIndex_lengthResidueDelete);
            } else {
                item = null;
            }
            // An empty result throws EmptyResultSetException with the SQL in its message, so
            // callers never receive null.
            if (item == null) {
                // getSql adds the executed query text to the message, so the exception shows which
                // lookup found no row.
                throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
            }
            return item;
        } finally {
            // This finally also covers the exception thrown above, so the cursor is closed before
            // the exception propagates.
            cursor.close();
        }
    }

    // releases the query statement once this callable is collected
    @Override
    public void finalize() {
        statement.release();
    }
}

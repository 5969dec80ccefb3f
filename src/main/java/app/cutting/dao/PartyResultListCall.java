/*
 * Runs a stored query as a Callable and maps every cursor row to a new PartyResult, collecting
 * them in an ArrayList in cursor order. All fourteen column positions are resolved by name before
 * the loop, so a result lacking any of them fails before mapping starts. Try-with-resources closes
 * the cursor on return and on exception, and the two boolean fields are decoded from integers. The
 * mapping matches the single-row mapping in PartyResultDaoImpl.findById.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PartyResultListCall implements Callable {

    /**
     * Gives call() access to the DAO's public __db, which returns the cursor.
     */
    public final PartyResultDaoImpl dao;
    /**
     * Bound by the caller before construction; call() runs it as given and binds nothing itself.
     */
    public final RoomSQLiteQuery statement;

    public PartyResultListCall(PartyResultDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        try (Cursor _cursor = dao.__db.g(statement); ) {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfIdParty = _cursor.getColumnIndexOrThrow("id_party");
            final int _cursorIndexOfIdMaterial = _cursor.getColumnIndexOrThrow("idMaterial");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfLengthMaterial = _cursor.getColumnIndexOrThrow("lengthMaterial");
            final int _cursorIndexOfTempLength = _cursor.getColumnIndexOrThrow("tempLength");
            final int _cursorIndexOfUsefulResidue = _cursor.getColumnIndexOrThrow("usefulResidue");
            final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
            final int _cursorIndexOfNumberInside = _cursor.getColumnIndexOrThrow("numberInside");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfCutFromResidue = _cursor.getColumnIndexOrThrow("cutFromResidue");
            final int _cursorIndexOfIdResidue = _cursor.getColumnIndexOrThrow("idResidue");
            final int _cursorIndexOfIdResidueToWarehouse = _cursor.getColumnIndexOrThrow("idResidueToWarehouse");
            final int _cursorIndexOfResidueToWarehouse = _cursor.getColumnIndexOrThrow("residueToWarehouse");
            // Capacity comes from getCount; with no rows the loop never runs and an empty list is
            // returned.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            // moveToNext starts before the first row, so the first call lands on row one and the
            // loop ends after the last row.
            while (_cursor.moveToNext()) {
                final PartyResult _item = new PartyResult();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.idParty = _cursor.getLong(_cursorIndexOfIdParty);
                _item.idMaterial = _cursor.getLong(_cursorIndexOfIdMaterial);
                _item.length = _cursor.getDouble(_cursorIndexOfLength);
                _item.lengthMaterial = _cursor.getDouble(_cursorIndexOfLengthMaterial);
                _item.tempLength = _cursor.getDouble(_cursorIndexOfTempLength);
                _item.usefulResidue = _cursor.getDouble(_cursorIndexOfUsefulResidue);
                _item.number = _cursor.getInt(_cursorIndexOfNumber);
                _item.numberInside = _cursor.getInt(_cursorIndexOfNumberInside);
                _item.description = _cursor.getString(_cursorIndexOfDescription);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCutFromResidue);
                // Nonzero means true, so a stored 1 gives cutFromResidue true and 0 gives false;
                // residueToWarehouse is decoded the same way below.
                _item.cutFromResidue = _tmp != 0;
                _item.idResidue = _cursor.getLong(_cursorIndexOfIdResidue);
                _item.idResidueToWarehouse = _cursor.getLong(_cursorIndexOfIdResidueToWarehouse);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfResidueToWarehouse);
                _item.residueToWarehouse = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        }
    }

    /**
     * statement.release() is left to finalize, so call() does not consume the statement and may run
     * again.
     */
    @Override
    public void finalize() {
        statement.release();
    }
}

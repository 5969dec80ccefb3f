/*
 * Runs a stored query as a Callable and maps every row to a PartyData in an ArrayList, with the
 * same column handling and mapping as PartyDataListCall. Columns are resolved by name once, rows
 * are read in cursor order with moveToNext, and try-with-resources closes the cursor on return or
 * exception.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PartyDataSnapshotCall implements Callable {

    public final PartyDataDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public PartyDataSnapshotCall(PartyDataDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        try (Cursor _cursor = dao.__db.g(statement); ) {
            // A missing column name makes getColumnIndexOrThrow fail before any row is mapped.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfIdParty = _cursor.getColumnIndexOrThrow("id_party");
            final int _cursorIndexOfIdMaterial = _cursor.getColumnIndexOrThrow("idMaterial");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            // The list is sized from getCount and stays empty, not null, when the query returns no
            // rows.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each row gets a fresh PartyData, so the items in the list are separate objects.
                final PartyData _item = new PartyData();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.idParty = _cursor.getLong(_cursorIndexOfIdParty);
                _item.idMaterial = _cursor.getLong(_cursorIndexOfIdMaterial);
                _item.length = _cursor.getDouble(_cursorIndexOfLength);
                _item.amount = _cursor.getInt(_cursorIndexOfAmount);
                _item.description = _cursor.getString(_cursorIndexOfDescription);
                _result.add(_item);
            }
            return _result;
        }
    }

    /**
     * call() never releases the statement; that happens only here, so it stays usable across
     * calls.
     */
    @Override
    public void finalize() {
        statement.release();
    }
}

/*
 * Runs a stored query as a Callable and maps every cursor row to a new PartyData, returning them
 * in an ArrayList in cursor order. Column positions are looked up by name once before the loop.
 * Try-with-resources closes the cursor whether mapping finishes or throws.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PartyDataListCall implements Callable {

    public final PartyDataDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public PartyDataListCall(PartyDataDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object call() {
        try (Cursor _cursor = dao.__db.g(statement); ) {
            // getColumnIndexOrThrow fails before any row is read if the result lacks one of these
            // six columns, so the query must select them under these names.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfIdParty = _cursor.getColumnIndexOrThrow("id_party");
            final int _cursorIndexOfIdMaterial = _cursor.getColumnIndexOrThrow("idMaterial");
            final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
            final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            // getCount sizes the list up front; an empty result yields an empty list, not null.
            final ArrayList _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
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
     * statement.release() waits for finalize, so call() can run again on the same statement.
     */
    @Override
    public void finalize() {
        statement.release();
    }
}

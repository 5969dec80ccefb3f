/*
 * Runs a stored query as a Callable and turns its first row into one PartyData, throwing
 * EmptyResultSetException when there is no row. Rows after the first are never read. Column
 * positions are resolved by name before moveToFirst, try-with-resources closes the cursor, and the
 * statement is released only in finalize.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class PartyDataSingleCall implements Callable {

    public final PartyDataDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public PartyDataSingleCall(PartyDataDaoImpl dao, RoomSQLiteQuery statement) {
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
            final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final PartyData _result;
            // moveToFirst both tests for a row and positions on it; with three matching rows only
            // the first becomes the result.
            if (_cursor.moveToFirst()) {
                _result = new PartyData();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.idParty = _cursor.getLong(_cursorIndexOfIdParty);
                _result.idMaterial = _cursor.getLong(_cursorIndexOfIdMaterial);
                _result.length = _cursor.getDouble(_cursorIndexOfLength);
                _result.amount = _cursor.getInt(_cursorIndexOfAmount);
                _result.description = _cursor.getString(_cursorIndexOfDescription);
            } else {
                _result = null;
            }
            // An empty result throws instead of returning null. The message includes the SQL,
            // so the failing query can be told apart.
            if(_result == null) {
                throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
            }
            return _result;
        }
    }

    /**
     * Release is tied to this object's finalization, not to call(), so an empty-result exception
     * thrown from call() leaves the statement unreleased and usable by a later call().
     */
    @Override
    public void finalize() {
        statement.release();
    }
}

/*
 * Runs the query it is given through dao.database and maps the first row into a Residue, or throws
 * EmptyResultSetException when there is no row. The same statement serves every call() and is
 * released only when this object is finalized.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class ResidueQuery implements Callable<Residue> {

  public final ResidueDaoImpl dao;

  public final RoomSQLiteQuery statement;

  public ResidueQuery(ResidueDaoImpl dao, RoomSQLiteQuery statement) {
    this.dao = dao;
    this.statement = statement;
  }

  @Override
  public Residue call() {
    final Cursor cursor = dao.database.g(statement);
    try {
      // getColumnIndexOrThrow throws if the query's result lacks any of these columns, before any
      // row is read.
      final int cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
      final int cursorIndexOfIdMaterial = cursor.getColumnIndexOrThrow("id_material");
      final int cursorIndexOfIdParty = cursor.getColumnIndexOrThrow("idParty");
      final int cursorIndexOfAmount = cursor.getColumnIndexOrThrow("amount");
      final int cursorIndexOfLength = cursor.getColumnIndexOrThrow("length");
      final int cursorIndexOfDateCreate = cursor.getColumnIndexOrThrow("dateCreate");
      final int cursorIndexOfDateEdit = cursor.getColumnIndexOrThrow("dateEdit");
      final Residue result;
      // Only the first row is mapped; any further rows are ignored.
      if(cursor.moveToFirst()) {
        result = new Residue();
        result.id = cursor.getLong(cursorIndexOfId);
        result.idMaterial = cursor.getLong(cursorIndexOfIdMaterial);
        result.idParty = cursor.getLong(cursorIndexOfIdParty);
        result.amount = cursor.getInt(cursorIndexOfAmount);
        result.length = cursor.getDouble(cursorIndexOfLength);
        result.dateCreate = cursor.getString(cursorIndexOfDateCreate);
        result.dateEdit = cursor.getString(cursorIndexOfDateEdit);
      } else {
        result = null;
      }
      // result is null only when the cursor had no rows. The message includes statement.getSql().
      if(result == null) {
        throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
      }
      return result;
    } finally {
      // The cursor is closed whether mapping succeeds or the exception is thrown.
      cursor.close();
    }
  }

  @Override
  public void finalize() {
    // Releasing here ties the statement's lifetime to this object rather than to a single call().
    statement.release();
  }
}

/*
 * Maps Party objects to the `Party` table and back. The constructor builds three adapters over the
 * shared __db, and each adapter supplies its SQL text from b() and fills the placeholders from a
 * Party in d(). delete and update pass an item to an adapter between calls on __db. findById runs
 * a one-argument SELECT through __db.g and copies the first cursor row into a new Party. Booleans
 * are stored as 1 or 0, null date strings are bound as NULL, and the bind indexes in each d() must
 * follow the column order of its SQL string.
 */
package app.cutting.dao;

import android.database.Cursor;

import a.q.c_2;
import a.q.d_2;
import a.q.f;
import a.s.a.f.e_2;

import androidx.room.RoomSQLiteQuery;

public final class PartyDao_Impl implements PartyDao {
  /**
   * Shared by the three adapters and by findById, and read directly as dao.__db by the query
   * callables in this package, so it has to stay public.
   */
  public final f __db;

  public final d_2<Party> __insertionAdapterOfParty;

  public final c_2<Party> __deletionAdapterOfParty;

  /**
   * Binds 19 values: the 18 columns in SET order, then the id again for the WHERE clause.
   */
  public final c_2<Party> __updateAdapterOfParty;

  public PartyDao_Impl(f __db) {
    this.__db = __db;
    this.__insertionAdapterOfParty = new d_2<Party>(__db) {
      @Override
      public String b() {
        // nullif turns an id of 0 into NULL so the database assigns a new id
        return "INSERT OR ABORT INTO `Party`(`id`,`idMaterial`,`dateCreate`,`dateEdit`,`dateOptimize`,`allLength`,`allAmount`,`createResidue`,`useResidue`,`cutting`,`percentWaste`,`amountCut`,`amountWorkpiece`,`amountResidueTo`,`amountResidueFrom`,`lengthResidueFrom`,`lengthResidueTo`,`lengthResidueDelete`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(e_2 stmt, Party value) {
        // Index 1 is the nullif(?, 0) placeholder. Every bind must keep the position of its column
        // in b()'s list, because shifting one index moves each later value into the wrong column.
        stmt.b.bindLong(1, value.id);
        stmt.b.bindLong(2, value.idMaterial);
        // A null date is bound with bindNull instead of passing null to bindString.
        if (value.dateCreate == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.dateCreate);
        }
        if (value.dateEdit == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.dateEdit);
        }
        if (value.dateOptimize == null) {
          stmt.b.bindNull(5);
        } else {
          stmt.b.bindString(5, value.dateOptimize);
        }
        stmt.b.bindDouble(6, value.allLength);
        stmt.b.bindLong(7, value.allAmount);
        final int _tmp;
        // Booleans are written as 1 or 0. The readers treat any nonzero value as true, so a stored
        // 2 would also come back as true.
        _tmp = value.createResidue ? 1 : 0;
        stmt.b.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.useResidue ? 1 : 0;
        stmt.b.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.cutting ? 1 : 0;
        stmt.b.bindLong(10, _tmp_2);
        stmt.b.bindDouble(11, value.percentWaste);
        stmt.b.bindLong(12, value.amountCut);
        stmt.b.bindLong(13, value.amountWorkpiece);
        stmt.b.bindLong(14, value.amountResidueTo);
        stmt.b.bindLong(15, value.amountResidueFrom);
        stmt.b.bindDouble(16, value.lengthResidueFrom);
        stmt.b.bindDouble(17, value.lengthResidueTo);
        stmt.b.bindDouble(18, value.lengthResidueDelete);
      }
    };
    this.__deletionAdapterOfParty = new c_2<Party>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `Party` WHERE `id` = ?";
      }

      @Override
      public void d(e_2 stmt, Party value) {
        // Only the key is bound and every other field of value is ignored, so a Party with just id
        // set deletes the same row as a fully loaded one.
        stmt.b.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfParty = new c_2<Party>(__db) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `Party` SET `id` = ?,`idMaterial` = ?,`dateCreate` = ?,`dateEdit` = ?,`dateOptimize` = ?,`allLength` = ?,`allAmount` = ?,`createResidue` = ?,`useResidue` = ?,`cutting` = ?,`percentWaste` = ?,`amountCut` = ?,`amountWorkpiece` = ?,`amountResidueTo` = ?,`amountResidueFrom` = ?,`lengthResidueFrom` = ?,`lengthResidueTo` = ?,`lengthResidueDelete` = ? WHERE `id` = ?";
      }

      @Override
      public void d(e_2 stmt, Party value) {
        // SET `id` receives the same value that the WHERE clause matches at index 19, so the row
        // keeps its key.
        stmt.b.bindLong(1, value.id);
        stmt.b.bindLong(2, value.idMaterial);
        if (value.dateCreate == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.dateCreate);
        }
        if (value.dateEdit == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.dateEdit);
        }
        if (value.dateOptimize == null) {
          stmt.b.bindNull(5);
        } else {
          stmt.b.bindString(5, value.dateOptimize);
        }
        stmt.b.bindDouble(6, value.allLength);
        stmt.b.bindLong(7, value.allAmount);
        final int _tmp;
        _tmp = value.createResidue ? 1 : 0;
        stmt.b.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.useResidue ? 1 : 0;
        stmt.b.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.cutting ? 1 : 0;
        stmt.b.bindLong(10, _tmp_2);
        stmt.b.bindDouble(11, value.percentWaste);
        stmt.b.bindLong(12, value.amountCut);
        stmt.b.bindLong(13, value.amountWorkpiece);
        stmt.b.bindLong(14, value.amountResidueTo);
        stmt.b.bindLong(15, value.amountResidueFrom);
        stmt.b.bindDouble(16, value.lengthResidueFrom);
        stmt.b.bindDouble(17, value.lengthResidueTo);
        stmt.b.bindDouble(18, value.lengthResidueDelete);
        // The WHERE id is bound last. If no row has this id, the UPDATE changes nothing and no row
        // is inserted.
        stmt.b.bindLong(19, value.id);
      }
    };
  }

  @Override
  public void delete(final Party item) {
    // The adapter call and __db.h() run between __db.b() and __db.d(). If e(item) throws, h() is
    // skipped, and the finally still calls d().
    __db.b();
    try {
      __deletionAdapterOfParty.e(item);
      __db.h();
    } finally {
      __db.d();
    }
  }

  @Override
  public void update(final Party item) {
    // Same bracketing as delete: when an exception occurs, h() is never reached but d() still
    // runs.
    __db.b();
    try {
      __updateAdapterOfParty.e(item);
      __db.h();
    } finally {
      __db.d();
    }
  }

  @Override
  public Party findById(final long id) {
    final String _sql = "SELECT * FROM party WHERE id = ?";
    // acquire takes a pooled query sized for one argument. The finally below releases it after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.g(_statement);
    try {
      // Column positions are resolved before the cursor moves, so a missing column throws
      // IllegalArgumentException even when no row matches id.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfIdMaterial = _cursor.getColumnIndexOrThrow("idMaterial");
      final int _cursorIndexOfDateCreate = _cursor.getColumnIndexOrThrow("dateCreate");
      final int _cursorIndexOfDateEdit = _cursor.getColumnIndexOrThrow("dateEdit");
      final int _cursorIndexOfDateOptimize = _cursor.getColumnIndexOrThrow("dateOptimize");
      final int _cursorIndexOfAllLength = _cursor.getColumnIndexOrThrow("allLength");
      final int _cursorIndexOfAllAmount = _cursor.getColumnIndexOrThrow("allAmount");
      final int _cursorIndexOfCreateResidue = _cursor.getColumnIndexOrThrow("createResidue");
      final int _cursorIndexOfUseResidue = _cursor.getColumnIndexOrThrow("useResidue");
      final int _cursorIndexOfCutting = _cursor.getColumnIndexOrThrow("cutting");
      final int _cursorIndexOfPercentWaste = _cursor.getColumnIndexOrThrow("percentWaste");
      final int _cursorIndexOfAmountCut = _cursor.getColumnIndexOrThrow("amountCut");
      final int _cursorIndexOfAmountWorkpiece = _cursor.getColumnIndexOrThrow("amountWorkpiece");
      final int _cursorIndexOfAmountResidueTo = _cursor.getColumnIndexOrThrow("amountResidueTo");
      final int _cursorIndexOfAmountResidueFrom = _cursor.getColumnIndexOrThrow("amountResidueFrom");
      final int _cursorIndexOfLengthResidueFrom = _cursor.getColumnIndexOrThrow("lengthResidueFrom");
      final int _cursorIndexOfLengthResidueTo = _cursor.getColumnIndexOrThrow("lengthResidueTo");
      final int _cursorIndexOfLengthResidueDelete = _cursor.getColumnIndexOrThrow("lengthResidueDelete");
      final Party _result;
      // Only the first row is read. With no matching row, the method returns null, so callers must
      // check for it.
      if (_cursor.moveToFirst()) {
        _result = new Party();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.idMaterial = _cursor.getLong(_cursorIndexOfIdMaterial);
        _result.dateCreate = _cursor.getString(_cursorIndexOfDateCreate);
        _result.dateEdit = _cursor.getString(_cursorIndexOfDateEdit);
        _result.dateOptimize = _cursor.getString(_cursorIndexOfDateOptimize);
        _result.allLength = _cursor.getDouble(_cursorIndexOfAllLength);
        _result.allAmount = _cursor.getInt(_cursorIndexOfAllAmount);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCreateResidue);
        _result.createResidue = _tmp != 0;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfUseResidue);
        _result.useResidue = _tmp_1 != 0;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCutting);
        _result.cutting = _tmp_2 != 0;
        _result.percentWaste = _cursor.getDouble(_cursorIndexOfPercentWaste);
        _result.amountCut = _cursor.getInt(_cursorIndexOfAmountCut);
        _result.amountWorkpiece = _cursor.getInt(_cursorIndexOfAmountWorkpiece);
        _result.amountResidueTo = _cursor.getInt(_cursorIndexOfAmountResidueTo);
        _result.amountResidueFrom = _cursor.getInt(_cursorIndexOfAmountResidueFrom);
        _result.lengthResidueFrom = _cursor.getDouble(_cursorIndexOfLengthResidueFrom);
        _result.lengthResidueTo = _cursor.getDouble(_cursorIndexOfLengthResidueTo);
        _result.lengthResidueDelete = _cursor.getDouble(_cursorIndexOfLengthResidueDelete);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement returns to the pool, on both the return path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}

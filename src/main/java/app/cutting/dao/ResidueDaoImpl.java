/*
 * Reads and writes Residue rows through the shared database object. The constructor builds four
 * statement holders over it: each overrides b() to supply its SQL, and three also override d() to
 * copy a Residue's fields into placeholders. insert, delete and update each call database.b(),
 * then run one holder. They reach database.h() only if that holder returns normally, and end with
 * database.d() in a finally block. getByMaterialId binds a material id into a pooled query and
 * returns a Flowable that turns every cursor row into a Residue.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class ResidueDaoImpl implements ResidueDao {
  public final a.q.f database;

  public final a.q.d_2 insertionAdapter;

  public final a.q.c_2 deleteAdapter;

  public final a.q.c_2 updateAdapter;

  public final a.q.k deleteByMaterialStatement;

  public ResidueDaoImpl(a.q.f database) {
    this.database = database;
    this.insertionAdapter = new a.q.d_2(database) {
      @Override
      public String b() {
        // nullif(?, 0) sends an id of 0 as SQL NULL and any other id as given; OR ABORT makes a
        // constraint violation abort this statement.
        return "INSERT OR ABORT INTO `Residue`(`id`,`id_material`,`idParty`,`amount`,`length`,`dateCreate`,`dateEdit`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void d(a.s.a.f.e_2 stmt, Object item) {
        Residue value = (Residue) item;
        stmt.b.bindLong(1, value.id);
        stmt.b.bindLong(2, value.idMaterial);
        stmt.b.bindLong(3, value.idParty);
        stmt.b.bindLong(4, value.amount);
        stmt.b.bindDouble(5, value.length);
        // A null date is written as SQL NULL instead of being passed to bindString.
        if (value.dateCreate == null) {
          stmt.b.bindNull(6);
        } else {
          stmt.b.bindString(6, value.dateCreate);
        }
        if (value.dateEdit == null) {
          stmt.b.bindNull(7);
        } else {
          stmt.b.bindString(7, value.dateEdit);
        }
      }
    };
    this.deleteAdapter = new a.q.c_2(database) {
      @Override
      public String b() {
        return "DELETE FROM `Residue` WHERE `id` = ?";
      }

      @Override
      public void d(a.s.a.f.e_2 stmt, Object item) {
        // Only the id is bound, so the row is matched by id alone and the other fields of the
        // Residue are ignored.
        stmt.b.bindLong(1, ((Residue) item).id);
      }
    };
    this.updateAdapter = new a.q.c_2(database) {
      @Override
      public String b() {
        return "UPDATE OR ABORT `Residue` SET `id` = ?,`id_material` = ?,`idParty` = ?,`amount` = ?,`length` = ?,`dateCreate` = ?,`dateEdit` = ? WHERE `id` = ?";
      }

      @Override
      public void d(a.s.a.f.e_2 stmt, Object item) {
        Residue value = (Residue) item;
        stmt.b.bindLong(1, value.id);
        stmt.b.bindLong(2, value.idMaterial);
        stmt.b.bindLong(3, value.idParty);
        stmt.b.bindLong(4, value.amount);
        stmt.b.bindDouble(5, value.length);
        if (value.dateCreate == null) {
          stmt.b.bindNull(6);
        } else {
          stmt.b.bindString(6, value.dateCreate);
        }
        if (value.dateEdit == null) {
          stmt.b.bindNull(7);
        } else {
          stmt.b.bindString(7, value.dateEdit);
        }
        // Placeholder 8 is the WHERE id, bound to the same value.id as placeholder 1, so a Residue
        // with id 7 rewrites row 7 and keeps its id.
        stmt.b.bindLong(8, value.id);
      }
    };
    this.deleteByMaterialStatement = new a.q.k(database) {
      @Override
      public String b() {
        final StringBuilder _sql = new StringBuilder();
        _sql.append("DELETE FROM residue WHERE id_material = ?");
        return _sql.toString();
      }
    };
  }

  @Override
  public long insert(Residue residue) {
    database.b();
    try {
      final long _result = insertionAdapter.g(residue);
      database.h();
      return _result;
    } finally {
      database.d();
    }
  }

  @Override
  public void delete(Residue residue) {
    database.b();
    try {
      deleteAdapter.e(residue);
      database.h();
    } finally {
      database.d();
    }
  }

  @Override
  public void update(Residue residue) {
    database.b();
    try {
      updateAdapter.e(residue);
      database.h();
    } finally {
      database.d();
    }
  }

  @Override
  public Flowable<List<Residue>> getByMaterialId(long id) {
    final String _sql = "SELECT * FROM residue WHERE id_material = ?";
    // The 1 reserves one argument slot; bindLong then fills slot 1, as the slots are 1-based.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Listing the residue table makes the Flowable run the Callable again whenever that table is
    // invalidated, each run emitting a fresh list.
    return RxRoom.createFlowable(database, new String[]{"residue"}, new Callable<List<Residue>>() {
      @Override
      public List<Residue> call() {
        final Cursor _cursor = database.g(_statement);
        try {
          // Column indices are looked up by name once per run; getColumnIndexOrThrow throws if the
          // result lacks one of them.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfIdMaterial = _cursor.getColumnIndexOrThrow("id_material");
          final int _cursorIndexOfIdParty = _cursor.getColumnIndexOrThrow("idParty");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfLength = _cursor.getColumnIndexOrThrow("length");
          final int _cursorIndexOfDateCreate = _cursor.getColumnIndexOrThrow("dateCreate");
          final int _cursorIndexOfDateEdit = _cursor.getColumnIndexOrThrow("dateEdit");
          // Sized to the row count, so an empty result yields an empty list, never null.
          final List<Residue> _result = new ArrayList<Residue>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Residue _item;
            _item = new Residue();
            _item.id = _cursor.getLong(_cursorIndexOfId);
            _item.idMaterial = _cursor.getLong(_cursorIndexOfIdMaterial);
            _item.idParty = _cursor.getLong(_cursorIndexOfIdParty);
            // amount is read back with getInt though it was bound with bindLong.
            _item.amount = _cursor.getInt(_cursorIndexOfAmount);
            _item.length = _cursor.getDouble(_cursorIndexOfLength);
            _item.dateCreate = _cursor.getString(_cursorIndexOfDateCreate);
            _item.dateEdit = _cursor.getString(_cursorIndexOfDateEdit);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, while the statement is released only in
          // finalize, so each re-run reuses the same bound query.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}

/*
 * Stores and reads PartyResult rows through adapters built once in the constructor: an insert and
 * an update by id, each pairing its SQL from b() with a d() that binds all fourteen fields, plus a
 * prepared statement whose SQL deletes by party. insertPartyResult and updatePartyResult call
 * __db.b() first, call __db.h() only after the adapter returns, and call __db.d() in finally.
 * findById runs its own query and maps at most one row. The two boolean fields travel as integers
 * in both directions.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PartyResultDaoImpl implements PartyResultDao {
    /**
     * Public so PartyResultListCall can reach it through its dao field to get cursors.
     */
    public final a.q.f __db;
    public final a.q.d_2 __insertionAdapterOfPartyResult;
    public final a.q.c_2 __updateAdapterOfPartyResult;
    public final a.q.k __preparedStmtOfDeleteAllByIdParty;

    public PartyResultDaoImpl(a.q.f database_) {
        this.__db = database_;
        this.__insertionAdapterOfPartyResult = new a.q.d_2(database_) {
            @Override
            public String b() {
                // nullif(?, 0) makes an id of 0 insert as NULL, so a new PartyResult with Java's
                // default id 0 carries no explicit id; the fourteen placeholders match the
                // fourteen columns in order.
                return "INSERT OR ABORT INTO `PartyResult`(`id`,`id_party`,`idMaterial`,`length`,`lengthMaterial`,`tempLength`,`usefulResidue`,`number`,`numberInside`,`description`,`cutFromResidue`,`idResidue`,`idResidueToWarehouse`,`residueToWarehouse`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void d(a.s.a.f.e_2 stmt, Object item) {
                PartyResult value = (PartyResult) item;
                stmt.b.bindLong(1, value.id);
                stmt.b.bindLong(2, value.idParty);
                stmt.b.bindLong(3, value.idMaterial);
                stmt.b.bindDouble(4, value.length);
                stmt.b.bindDouble(5, value.lengthMaterial);
                stmt.b.bindDouble(6, value.tempLength);
                stmt.b.bindDouble(7, value.usefulResidue);
                stmt.b.bindLong(8, value.number);
                stmt.b.bindLong(9, value.numberInside);
                // Placeholder 10 is bound on both branches, as NULL when description is null.
                if (value.description == null) {
                    stmt.b.bindNull(10);
                } else {
                    stmt.b.bindString(10, value.description);
                }
                final int _tmp;
                // SQLite has no boolean storage class, so cutFromResidue is written as 1 for true
                // and 0 for false; residueToWarehouse below follows the same rule.
                _tmp = value.cutFromResidue ? 1 : 0;
                stmt.b.bindLong(11, _tmp);
                stmt.b.bindLong(12, value.idResidue);
                stmt.b.bindLong(13, value.idResidueToWarehouse);
                final int _tmp_1;
                _tmp_1 = value.residueToWarehouse ? 1 : 0;
                stmt.b.bindLong(14, _tmp_1);
            }
        };
        new AtomicBoolean(false);

        this.__updateAdapterOfPartyResult = new a.q.c_2(database_) {
            @Override
            public String b() {
                // Fifteen placeholders: 1 to 14 set every column in insert order, and 15 is the
                // WHERE id, bound to the same id as placeholder 1 so the row keeps its id.
                return "UPDATE OR ABORT `PartyResult` SET `id` = ?,`id_party` = ?,`idMaterial` = ?,`length` = ?,`lengthMaterial` = ?,`tempLength` = ?,`usefulResidue` = ?,`number` = ?,`numberInside` = ?,`description` = ?,`cutFromResidue` = ?,`idResidue` = ?,`idResidueToWarehouse` = ?,`residueToWarehouse` = ? WHERE `id` = ?";
            }

            @Override
            public void d(a.s.a.f.e_2 stmt, Object item) {
                PartyResult value = (PartyResult) item;
                stmt.b.bindLong(1, value.id);
                stmt.b.bindLong(2, value.idParty);
                stmt.b.bindLong(3, value.idMaterial);
                stmt.b.bindDouble(4, value.length);
                stmt.b.bindDouble(5, value.lengthMaterial);
                stmt.b.bindDouble(6, value.tempLength);
                stmt.b.bindDouble(7, value.usefulResidue);
                stmt.b.bindLong(8, value.number);
                stmt.b.bindLong(9, value.numberInside);
                if (value.description == null) {
                    stmt.b.bindNull(10);
                } else {
                    stmt.b.bindString(10, value.description);
                }
                final int _tmp;
                _tmp = value.cutFromResidue ? 1 : 0;
                stmt.b.bindLong(11, _tmp);
                stmt.b.bindLong(12, value.idResidue);
                stmt.b.bindLong(13, value.idResidueToWarehouse);
                final int _tmp_1;
                _tmp_1 = value.residueToWarehouse ? 1 : 0;
                stmt.b.bindLong(14, _tmp_1);
                stmt.b.bindLong(15, value.id);
            }
        };

        this.__preparedStmtOfDeleteAllByIdParty = new a.q.k(database_) {
            @Override
            public String b() {
                // Removes all rows of one party at once, unlike the update adapter, which targets
                // a single id.
                final String _query = "DELETE FROM partyresult WHERE id_party = ?";
                return _query;
            }
        };
    }

    public long insertPartyResult(PartyResult result) {
        this.__db.b();
        // If g throws, finally still runs __db.d() and the exception propagates, so this initial 0
        // is never returned; on success the method returns g's result unchanged.
        long result2 = 0;
        try {
            result2 = this.__insertionAdapterOfPartyResult.g(result);
            this.__db.h();
        } finally {
            this.__db.d();
        }
        return result2;
    }

    public void updatePartyResult(PartyResult result) {
        this.__db.b();
        try {
            // The row to change is picked by result.id, so updating an object whose id was never
            // stored matches no row.
            this.__updateAdapterOfPartyResult.e(result);
            this.__db.h();
        } finally {
            this.__db.d();
        }
    }

    /**
     * Opens a cursor for one id and maps at most one row into a new PartyResult, so each call
     * hands back a fresh object.
     */
    public PartyResult findById(long id) {
        // SELECT * returns the columns in the table's own order, so each index is looked up by
        // name instead of assumed from its position.
        final String _sql = "SELECT * FROM partyresult WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = this.__db.g(_statement);
        try {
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
            final PartyResult _result;
            // Only the first row is read; when nothing matches, findById returns null rather than
            // throwing, unlike PartyDataSingleCall.
            if (_cursor.moveToFirst()) {
                _result = new PartyResult();
                _result.id = _cursor.getLong(_cursorIndexOfId);
                _result.idParty = _cursor.getLong(_cursorIndexOfIdParty);
                _result.idMaterial = _cursor.getLong(_cursorIndexOfIdMaterial);
                _result.length = _cursor.getDouble(_cursorIndexOfLength);
                _result.lengthMaterial = _cursor.getDouble(_cursorIndexOfLengthMaterial);
                _result.tempLength = _cursor.getDouble(_cursorIndexOfTempLength);
                _result.usefulResidue = _cursor.getDouble(_cursorIndexOfUsefulResidue);
                _result.number = _cursor.getInt(_cursorIndexOfNumber);
                _result.numberInside = _cursor.getInt(_cursorIndexOfNumberInside);
                _result.description = _cursor.getString(_cursorIndexOfDescription);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCutFromResidue);
                // Any nonzero stored value reads as true, so 1 and 2 both give true and only 0
                // gives false.
                _result.cutFromResidue = _tmp != 0;
                _result.idResidue = _cursor.getLong(_cursorIndexOfIdResidue);
                _result.idResidueToWarehouse = _cursor.getLong(_cursorIndexOfIdResidueToWarehouse);
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfResidueToWarehouse);
                _result.residueToWarehouse = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes before _statement.release(), whether the read returned or threw.
            _cursor.close();
            _statement.release();
        }
    }

}

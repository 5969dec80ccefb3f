/*
 * Writes PartyData rows through three adapters built once in the constructor (insert, delete by
 * id, update by id) and reads a per-party sum of amount with a one-off query. Each adapter pairs
 * the SQL from its b() with a d() that binds one PartyData's fields to that SQL's placeholders.
 * Every write method calls __db.b() first, calls __db.h() only after the adapter call returns, and
 * calls __db.d() in finally. The public __db field is also read by the three PartyData Call
 * classes to get their cursors.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PartyDataDaoImpl implements PartyDataDao {
    /**
     * Shared with the Call classes in this package, which read it directly to get their cursors;
     * it is final and set once here.
     */
    public final a.q.f __db;
    public final a.q.d_2 __insertionAdapterOfPartyData;
    public final a.q.c_2 __deletionAdapterOfPartyData;
    public final a.q.c_2 __updateAdapterOfPartyData;

    public PartyDataDaoImpl(a.q.f database_) {
        this.__db = database_;


        this.__insertionAdapterOfPartyData = new a.q.d_2(database_) {
            @Override
            public String b() {
                // nullif(?, 0) turns a bound id of 0 into NULL, so an entity with id 0 is inserted
                // without an explicit id, while an id of 7 is written as 7.
                return "INSERT OR ABORT INTO `PartyData`(`id`,`id_party`,`idMaterial`,`length`,`amount`,`description`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void d(a.s.a.f.e_2 stmt, Object value) {
                PartyData data_ = (PartyData) value;
                stmt.b.bindLong(1, data_.id);
                stmt.b.bindLong(2, data_.idParty);
                stmt.b.bindLong(3, data_.idMaterial);
                stmt.b.bindDouble(4, data_.length);
                stmt.b.bindLong(5, data_.amount);
                // Placeholder 6 is bound on both branches, as SQL NULL when description is null.
                if (data_.description == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, data_.description);
                }
            }
        };

        this.__deletionAdapterOfPartyData = new a.q.c_2(database_) {
            @Override
            public String b() {
                // Only the id is bound, so the row is matched by id alone and the other fields of
                // the passed PartyData play no part.
                return "DELETE FROM `PartyData` WHERE `id` = ?";
            }

            @Override
            public void d(a.s.a.f.e_2 stmt, Object value) {
                PartyData data_ = (PartyData) value;
                stmt.b.bindLong(1, data_.id);
            }
        };

        this.__updateAdapterOfPartyData = new a.q.c_2(database_) {
            @Override
            public String b() {
                return "UPDATE OR ABORT `PartyData` SET `id` = ?,`id_party` = ?,`idMaterial` = ?,`length` = ?,`amount` = ?,`description` = ? WHERE `id` = ?";
            }

            @Override
            public void d(a.s.a.f.e_2 stmt, Object value) {
                PartyData data_ = (PartyData) value;
                stmt.b.bindLong(1, data_.id);
                stmt.b.bindLong(2, data_.idParty);
                stmt.b.bindLong(3, data_.idMaterial);
                stmt.b.bindDouble(4, data_.length);
                stmt.b.bindLong(5, data_.amount);
                if (data_.description == null) {
                    stmt.b.bindNull(6);
                } else {
                    stmt.b.bindString(6, data_.description);
                }
                // Placeholder 7 is the WHERE id and gets the same value as SET `id` in placeholder
                // 1, so the row keeps its id and only its other five columns change.
                stmt.b.bindLong(7, data_.id);
            }
        };
        new AtomicBoolean(false);
    }

    public void insertPartyData(PartyData data) {
        this.__db.b();
        try {
            this.__insertionAdapterOfPartyData.f(data);
            this.__db.h();
        } finally {
            this.__db.d();
        }
    }

    public void deletePartyData(PartyData data) {
        this.__db.b();
        try {
            this.__deletionAdapterOfPartyData.e(data);
            this.__db.h();
        } finally {
            this.__db.d();
        }
    }

    public void updatePartyData(PartyData data) {
        this.__db.b();
        try {
            this.__updateAdapterOfPartyData.e(data);
            this.__db.h();
        } finally {
            this.__db.d();
        }
    }

    public int sumAmountByParty(long idParty) {
        // SUM with no GROUP BY yields one row even when nothing matches, so _result stays 0 only
        // if the cursor has no row; amounts 3 and 5 under the party give 8.
        String _sql = "SELECT SUM(amount) FROM partydata WHERE id_party = ? ";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, idParty);
        Cursor _cursor = this.__db.g(_statement);
        try {
            int _result = 0;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, on the normal path and on
            // exceptions alike.
            _cursor.close();
            _statement.release();
        }
    }
}

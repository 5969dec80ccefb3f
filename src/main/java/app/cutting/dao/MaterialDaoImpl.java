/*
 * Reads and writes rows of the Material table. Each column is mapped to the Material field of the
 * same name, and each field is mapped back to a numbered statement parameter. The constructor
 * builds three adapters over one shared database object, each giving its SQL text through b and
 * its parameter binding through d. delete and update hand a Material to an adapter's e method
 * between the database's b and h calls, with d in a finally block. The read methods either map a
 * cursor at once (findById) or wrap the mapping in a Callable passed to c.a.i.a, whose statement
 * is acquired up front and released only from finalize.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MaterialDaoImpl implements MaterialDao {
    public final a.q.f database;

    public final a.q.d_2 insertionAdapter;

    public final a.q.c_2 deletionAdapter;

    public final a.q.c_2 updateAdapter;

    public MaterialDaoImpl(a.q.f database) {
        this.database = database;
        // nullif(?, 0) turns an id of 0 into NULL, so a new Material whose id is left at the
        // default 0 gets an id from AUTOINCREMENT. A nonzero id is inserted as given, and OR ABORT
        // aborts the statement if that id already exists.
        this.insertionAdapter = new a.q.d_2(database) {
            @Override
            public String b() {
                return "INSERT OR ABORT INTO `Material`(`id`,`length`,`lengthResidue`,`widthCut`,`name`,`dateCreate`,`dateEdit`,`description`,`numberChoice`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }


            // Parameter numbers follow the column list in b: 1 is id, 2 to 4 are the three
            // lengths, 5 to 8 are the text columns, and 9 is numberChoice. Reordering either side
            // shifts values into the wrong columns.
            @Override
            public void d(a.s.a.f.e_2 statement, Object entity) {
                Material material = (Material) entity;
                statement.b.bindLong(1, material.id);
                statement.b.bindDouble(2, material.length);
                statement.b.bindDouble(3, material.lengthResidue);
                statement.b.bindDouble(4, material.widthCut);
                // A null String goes through bindNull because Android's bindString rejects null
                // with IllegalArgumentException. These four text columns are the only nullable
                // ones in the Material table.
                if (material.name == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, material.name);
                }
                if (material.dateCreate == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, material.dateCreate);
                }
                if (material.dateEdit == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, material.dateEdit);
                }
                if (material.description == null) {
                    statement.b.bindNull(8);
                } else {
                    statement.b.bindString(8, material.description);
                }
                statement.b.bindLong(9, material.numberChoice);

            }
        };
        // Matches on id alone, so every other field of the Material passed in is ignored, and an
        // id with no row deletes nothing.
        this.deletionAdapter = new a.q.c_2(database) {
            @Override
            public String b() {
                return "DELETE FROM `Material` WHERE `id` = ?";
            }

            @Override
            public void d(a.s.a.f.e_2 statement, Object entity) {
                statement.b.bindLong(1, ((Material) entity).id);
            }
        };
        // Rewrites every column, id included, and finds the row by id, so ten placeholders are
        // bound: id appears as the new value (1) and again in the WHERE clause (10).
        this.updateAdapter = new a.q.c_2(database) {
            @Override
            public String b() {
                return "UPDATE OR ABORT `Material` SET `id` = ?,`length` = ?,`lengthResidue` = ?,`widthCut` = ?,`name` = ?,`dateCreate` = ?,`dateEdit` = ?,`description` = ?,`numberChoice` = ? WHERE `id` = ?";
            }

            @Override
            public void d(a.s.a.f.e_2 statement, Object entity) {
                Material material = (Material) entity;
                statement.b.bindLong(1, material.id);
                statement.b.bindDouble(2, material.length);
                statement.b.bindDouble(3, material.lengthResidue);
                statement.b.bindDouble(4, material.widthCut);
                if (material.name == null) {
                    statement.b.bindNull(5);
                } else {
                    statement.b.bindString(5, material.name);
                }
                if (material.dateCreate == null) {
                    statement.b.bindNull(6);
                } else {
                    statement.b.bindString(6, material.dateCreate);
                }
                if (material.dateEdit == null) {
                    statement.b.bindNull(7);
                } else {
                    statement.b.bindString(7, material.dateEdit);
                }
                if (material.description == null) {
                    statement.b.bindNull(8);
                } else {
                    statement.b.bindString(8, material.description);
                }
                statement.b.bindLong(9, material.numberChoice);
                // Binding the same id here keeps SET id equal to the matched id, so the row keeps
                // its key. A Material whose id is 0, or is absent from the table, updates no row.
                statement.b.bindLong(10, material.id);

            }
        };
    }

    // Returns the first matching row, or null when none matches, whereas observeById throws in
    // that case. The query from acquire is handed back through release in finally, so neither it
    // nor the cursor may be used after return.
    public Material findById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM material WHERE id = ?", 1);
        query.bindLong(1, id);
        Cursor cursor = this.database.g(query);
        try {
            // Column positions are found by name once, before any row is read.
            // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks one of
            // these columns.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int lengthIndex = cursor.getColumnIndexOrThrow("length");
            int lengthResidueIndex = cursor.getColumnIndexOrThrow("lengthResidue");
            int widthCutIndex = cursor.getColumnIndexOrThrow("widthCut");
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            int dateCreateIndex = cursor.getColumnIndexOrThrow("dateCreate");
            int dateEditIndex = cursor.getColumnIndexOrThrow("dateEdit");
            int descriptionIndex = cursor.getColumnIndexOrThrow("description");
            int numberChoiceIndex = cursor.getColumnIndexOrThrow("numberChoice");
            Material material = null;
            // Only the first row is read; id is the primary key, so at most one row can match.
            if (cursor.moveToFirst()) {
                material = new Material();
                material.id = cursor.getLong(idIndex);
                material.length = cursor.getDouble(lengthIndex);
                material.lengthResidue = cursor.getDouble(lengthResidueIndex);
                material.widthCut = cursor.getDouble(widthCutIndex);
                // getString returns null for a NULL column, so text fields bound with bindNull
                // come back as null.
                material.name = cursor.getString(nameIndex);
                material.dateCreate = cursor.getString(dateCreateIndex);
                material.dateEdit = cursor.getString(dateEditIndex);
                material.description = cursor.getString(descriptionIndex);
                material.numberChoice = cursor.getInt(numberChoiceIndex);
            }
            return material;
        } finally {
            cursor.close();
            query.release();
        }

    }

    // The statement is acquired once and shared by every run of the Callable. call closes only the
    // cursor, and finalize releases the statement when the Callable is collected.
    public c.a.i<List<String>> observeNames() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT name FROM material", 0);
        return c.a.i.a(new Callable<List<String>>() {
            public List<String> call() throws Exception {
                Cursor cursor = MaterialDaoImpl.this.database.g(statement);
                try {
                    // Column 0 is name, the only column selected. An empty table gives an empty
                    // list, and a row with a NULL name adds a null entry.
                    ArrayList<String> arrayList = new ArrayList<String>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        arrayList.add(cursor.getString(0));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                }

            }

            public void finalize() {
                statement.release();
            }
        });
    }

    // With LIMIT 1 and no ORDER BY, the row returned is whichever one SQLite yields first, not
    // necessarily the lowest id.
    public c.a.i<Material> observeFirst() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM material LIMIT 1", 0);
        return c.a.i.a(new Callable<Material>() {
            public Material call() throws Exception {
                Cursor cursor = MaterialDaoImpl.this.database.g(statement);
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int lengthIndex = cursor.getColumnIndexOrThrow("length");
                    int lengthResidueIndex = cursor.getColumnIndexOrThrow("lengthResidue");
                    int widthCutIndex = cursor.getColumnIndexOrThrow("widthCut");
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    int dateCreateIndex = cursor.getColumnIndexOrThrow("dateCreate");
                    int dateEditIndex = cursor.getColumnIndexOrThrow("dateEdit");
                    int descriptionIndex = cursor.getColumnIndexOrThrow("description");
                    int numberChoiceIndex = cursor.getColumnIndexOrThrow("numberChoice");
                    Material material = null;
                    if (cursor.moveToFirst()) {
                        material = new Material();
                        material.id = cursor.getLong(idIndex);
                        material.length = cursor.getDouble(lengthIndex);
                        material.lengthResidue = cursor.getDouble(lengthResidueIndex);
                        material.widthCut = cursor.getDouble(widthCutIndex);
                        material.name = cursor.getString(nameIndex);
                        material.dateCreate = cursor.getString(dateCreateIndex);
                        material.dateEdit = cursor.getString(dateEditIndex);
                        material.description = cursor.getString(descriptionIndex);
                        material.numberChoice = cursor.getInt(numberChoiceIndex);
                    }
                    // An empty table throws EmptyResultSetException carrying the SQL text, so
                    // callers get an error instead of a null Material.
                    if (material != null) {
                        return material;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                } finally {
                    cursor.close();
                }

            }

            public void finalize() {
                statement.release();
            }
        });
    }

    // The id is bound once before wrapping, so every run of the Callable queries that same id. For
    // example, observeById(7) throws EmptyResultSetException once row 7 is gone.
    public c.a.i<Material> observeById(long id) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM material WHERE id = ?", 1);
        statement.bindLong(1, id);
        return c.a.i.a(new Callable<Material>() {
            public Material call() throws Exception {
                Cursor cursor = MaterialDaoImpl.this.database.g(statement);
                try {
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int lengthIndex = cursor.getColumnIndexOrThrow("length");
                    int lengthResidueIndex = cursor.getColumnIndexOrThrow("lengthResidue");
                    int widthCutIndex = cursor.getColumnIndexOrThrow("widthCut");
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    int dateCreateIndex = cursor.getColumnIndexOrThrow("dateCreate");
                    int dateEditIndex = cursor.getColumnIndexOrThrow("dateEdit");
                    int descriptionIndex = cursor.getColumnIndexOrThrow("description");
                    int numberChoiceIndex = cursor.getColumnIndexOrThrow("numberChoice");
                    Material material = null;
                    if (cursor.moveToFirst()) {
                        material = new Material();
                        material.id = cursor.getLong(idIndex);
                        material.length = cursor.getDouble(lengthIndex);
                        material.lengthResidue = cursor.getDouble(lengthResidueIndex);
                        material.widthCut = cursor.getDouble(widthCutIndex);
                        material.name = cursor.getString(nameIndex);
                        material.dateCreate = cursor.getString(dateCreateIndex);
                        material.dateEdit = cursor.getString(dateEditIndex);
                        material.description = cursor.getString(descriptionIndex);
                        material.numberChoice = cursor.getInt(numberChoiceIndex);
                    }
                    if (material != null) {
                        return material;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                } finally {
                    cursor.close();
                }

            }

            public void finalize() {
                statement.release();
            }
        });
    }


    // If e throws, h is skipped while d still runs from finally, so d runs exactly once per call
    // either way.
    public void delete(Material material) {
        this.database.b();
        try {
            this.deletionAdapter.e(material);
            this.database.h();
        } finally {
            this.database.d();
        }
    }


    // Uses the same bracket as delete: b first, h only when e returns normally, and d always.
    public void update(Material material) {
        this.database.b();
        try {
            this.updateAdapter.e(material);
            this.database.h();
        } finally {
            this.database.d();
        }
    }
}

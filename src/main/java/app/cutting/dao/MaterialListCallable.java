/*
 * Maps every row of a Material query into a new list of Material objects each time it is called,
 * reading columns by name from the cursor that the DAO's database field returns. The caller binds
 * the RoomSQLiteQuery, which is reused across calls and released only when this object is
 * finalized.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MaterialListCallable  implements Callable<List<Material>> {

    public final MaterialDaoImpl dao;
    /**
     * Must select all nine Material columns by name; a query missing one makes call throw
     * IllegalArgumentException.
     */
    public final RoomSQLiteQuery statement;

    public MaterialListCallable(MaterialDaoImpl dao, RoomSQLiteQuery statement) {
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public List<Material> call() throws Exception {
        Cursor cursor = dao.database.g(statement);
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
            // Sized from getCount so the list is allocated once; a query with no rows returns an
            // empty list, never null.
            ArrayList<Material> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Material material = new Material();
                material.id = cursor.getLong(idIndex);
                material.length = cursor.getDouble(lengthIndex);
                material.lengthResidue = cursor.getDouble(lengthResidueIndex);
                material.widthCut = cursor.getDouble(widthCutIndex);
                material.name = cursor.getString(nameIndex);
                material.dateCreate = cursor.getString(dateCreateIndex);
                material.dateEdit = cursor.getString(dateEditIndex);
                material.description = cursor.getString(descriptionIndex);
                material.numberChoice = cursor.getInt(numberChoiceIndex);
                arrayList.add(material);
            }
            return arrayList;
        } finally {
            // Only the cursor is closed here; the statement stays usable so the same Callable can
            // be called again.
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        statement.release();
    }

}

/*
 * Builds the same list of Material rows as MaterialListCallable, but through the raw Callable
 * type, so call returns Object and the caller must cast it to a List of Material. It reads from
 * the DAO's database field, keeps the query open between calls and releases it in finalize.
 */
package app.cutting.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Because the type is raw, the compiler cannot check the element type, and a wrong element cast
 * fails only later when an element is used.
 */
public class MaterialListSnapshotCallable implements Callable {

    public final MaterialDaoImpl dao;
    public final RoomSQLiteQuery statement;

    public MaterialListSnapshotCallable(MaterialDaoImpl dao, RoomSQLiteQuery statement){
        this.dao = dao;
        this.statement = statement;
    }


    @Override
    public Object call() throws Exception {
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
            // Each call builds a fresh list, so later calls never change a list already returned,
            // and zero rows give an empty list.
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
            cursor.close();
        }
    }

    @Override
    public void finalize() {
        // Release happens only on finalization, so the pooled query is held for the whole lifetime
        // of this object.
        statement.release();
    }

}

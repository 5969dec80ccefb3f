/*
 * Receives the list of material names and finishes the save that MaterialDialog started, holding
 * the values parsed at click time. In edit mode it writes them into owner.material and updates
 * that row; otherwise it builds a new Material and inserts it. Either write runs on a new Thread,
 * and owner.m0(false, false) is called without waiting for it. A duplicate name stops the save,
 * and the toast comes from isNameUnique.
 */
package app.dialog;

import a.t.t;

import app.cutting.dao.Material;
import app.cutting.dao.MaterialDaoImpl;

import c.a.p.a_2;

import com.gmail.fomichov.m.linearcutting.MainActivity;

import java.util.List;

public class MaterialSaveSubscriber extends a_2 {

    public final MaterialDialog owner;
    public final String name;
    public final String description;
    public final double length;
    public final double residue;
    public final double width;
    public final int numberChoice;

    public MaterialSaveSubscriber(
            MaterialDialog owner,
            String name,
            String description,
            double length,
            double residue,
            double width,
            int numberChoice){
        this.owner = owner;
        this.name = name;
        this.description = description;
        this.length = length;
        this.residue = residue;
        this.width = width;
        this.numberChoice = numberChoice;
    }

    @Override
    public void a(Object o) {
        // Raw cast; the elements are compared as Strings inside isNameUnique.
        List names = (List) o;
        // Example: with a stored name Pipe and names [Pipe, Bar], saving as Pipe updates with no
        // toast, Bar shows the duplicate toast, and Rod updates.
        if (owner.isEditing){
            // In edit mode the current name is in the list, so an unchanged name would otherwise
            // be refused as a duplicate. Nothing is saved until the material has loaded.
            if (owner.material != null && (name.equals(owner.material.name) || MaterialDialog.isNameUnique(owner, names, name))){
                updateMaterial();
            }
        }else {
            if (MaterialDialog.isNameUnique(owner, names, name)){
                final Material material = new Material();
                material.name = name;
                material.description = description;
                material.length = length;
                material.lengthResidue = residue;
                material.widthCut = width;
                material.numberChoice = numberChoice;
                // Only dateCreate is stamped, from t.M(); dateEdit is set only by updateMaterial.
                material.dateCreate = t.M();
                // The insert is not awaited, so the m0 call below happens whether the insert
                // succeeds or not.
                new Thread(() -> insertMaterial(material)).start();

                owner.m0(false, false);
            }
        }
    }

    /**
     * Calls database.b before the insert, h only after f returns, and d in finally. So d runs even
     * when f throws, and h is then skipped.
     */
    public static void insertMaterial(Material material){
        MaterialDaoImpl dao = (MaterialDaoImpl) MainActivity.database.materialDao();
        dao.database.b();
        try {
            dao.insertionAdapter.f(material);
            dao.database.h();
        } finally {
            dao.database.d();
        }
    }

    @Override
    public void b(Throwable e) {
    }

    public final void updateMaterial(){
        // Changes the object loaded by MaterialDialog in place on the calling thread, so every
        // column not set here keeps its stored value, dateCreate included.
        owner.material.name = name;
        owner.material.description = description;
        owner.material.length = length;
        owner.material.lengthResidue = residue;
        owner.material.widthCut = width;
        owner.material.numberChoice = numberChoice;
        owner.material.dateEdit = t.M();
        new Thread(() -> {
            ((MaterialDaoImpl) MainActivity.database.materialDao()).update(owner.material);
        }).start();
        owner.m0(false, false);
    }
}

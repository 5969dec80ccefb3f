/*
 * Creates the SQLite tables and indexes for materials, parties, party results, residues and party
 * data, then writes one identity-hash row into room_master_table. The constructor passes the
 * version number to the superclass and keeps the database object in db. Method a runs every
 * statement in a fixed order against the cast argument.
 */
package app.cutting.dao;

import com.gmail.fomichov.m.linearcutting.db.LinearCuttingDataBase_Impl;

public class LinearCuttingSchema extends a.q.g.a_2{
    public final LinearCuttingDataBase_Impl db;

    /**
     * The version goes only to the superclass constructor, and the database reference is kept only
     * in db.
     */
    public LinearCuttingSchema(LinearCuttingDataBase_Impl database, int version) {
        super(version);
        this.db = database;
    }

    /**
     * Each statement goes through execSQL on field b of the argument cast to a.s.a.f.a_2. With
     * SQLite foreign keys enabled, ON DELETE CASCADE means deleting a Party removes its
     * PartyResult and PartyData rows, and deleting a Material removes its Residue rows. Party and
     * PartyResult point at a material only through plain idMaterial columns with no foreign key,
     * so those rows are not cascaded. The last statement uses INSERT OR REPLACE on id 42, so
     * repeating it overwrites that one row rather than adding another.
     */
    @Override
    public void a(a.s.a.b_2 sqlDatabase) {
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE TABLE IF NOT EXISTS `Material` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `length` REAL NOT NULL, `lengthResidue` REAL NOT NULL, `widthCut` REAL NOT NULL, `name` TEXT, `dateCreate` TEXT, `dateEdit` TEXT, `description` TEXT, `numberChoice` INTEGER NOT NULL)");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE TABLE IF NOT EXISTS `Party` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `idMaterial` INTEGER NOT NULL, `dateCreate` TEXT, `dateEdit` TEXT, `dateOptimize` TEXT, `allLength` REAL NOT NULL, `allAmount` INTEGER NOT NULL, `createResidue` INTEGER NOT NULL, `useResidue` INTEGER NOT NULL, `cutting` INTEGER NOT NULL, `percentWaste` REAL NOT NULL, `amountCut` INTEGER NOT NULL, `amountWorkpiece` INTEGER NOT NULL, `amountResidueTo` INTEGER NOT NULL, `amountResidueFrom` INTEGER NOT NULL, `lengthResidueFrom` REAL NOT NULL, `lengthResidueTo` REAL NOT NULL, `lengthResidueDelete` REAL NOT NULL)");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE TABLE IF NOT EXISTS `PartyResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_party` INTEGER NOT NULL, `idMaterial` INTEGER NOT NULL, `length` REAL NOT NULL, `lengthMaterial` REAL NOT NULL, `tempLength` REAL NOT NULL, `usefulResidue` REAL NOT NULL, `number` INTEGER NOT NULL, `numberInside` INTEGER NOT NULL, `description` TEXT, `cutFromResidue` INTEGER NOT NULL, `idResidue` INTEGER NOT NULL, `idResidueToWarehouse` INTEGER NOT NULL, `residueToWarehouse` INTEGER NOT NULL, FOREIGN KEY(`id_party`) REFERENCES `Party`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE  INDEX `index_PartyResult_id_party` ON `PartyResult` (`id_party`)");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE TABLE IF NOT EXISTS `Residue` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_material` INTEGER NOT NULL, `idParty` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `length` REAL NOT NULL, `dateCreate` TEXT, `dateEdit` TEXT, FOREIGN KEY(`id_material`) REFERENCES `Material`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE  INDEX `index_Residue_id_material` ON `Residue` (`id_material`)");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE TABLE IF NOT EXISTS `PartyData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id_party` INTEGER NOT NULL, `idMaterial` INTEGER NOT NULL, `length` REAL NOT NULL, `amount` INTEGER NOT NULL, `description` TEXT, FOREIGN KEY(`id_party`) REFERENCES `Party`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE  INDEX `index_PartyData_id_party` ON `PartyData` (`id_party`)");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((a.s.a.f.a_2)sqlDatabase).b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"289cc80c6705af84d2546c816dae7d6d\")");
    }
}

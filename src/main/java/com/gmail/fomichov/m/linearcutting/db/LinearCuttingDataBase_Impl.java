package com.gmail.fomichov.m.linearcutting.db;

import android.database.sqlite.SQLiteDatabase;

import app.cutting.dao.LinearCuttingSchema;
import app.cutting.dao.MaterialDao;
import app.cutting.dao.MaterialDaoImpl;
import app.cutting.dao.PartyDao;
import app.cutting.dao.PartyDao_Impl;
import app.cutting.dao.PartyDataDao;
import app.cutting.dao.PartyDataDaoImpl;
import app.cutting.dao.PartyResultDao;
import app.cutting.dao.PartyResultDaoImpl;
import app.cutting.dao.ResidueDao;
import app.cutting.dao.ResidueDaoImpl;

/**
 * Made by Room.databaseBuilder(...).build(). Each DAO is made once, on first use.
 */
public final class LinearCuttingDataBase_Impl extends LinearCuttingDataBase {
    private MaterialDao materialDao;
    private PartyDao partyDao;
    private PartyDataDao partyDataDao;
    private PartyResultDao partyResultDao;
    private ResidueDao residueDao;

    /**
     * Foreign keys are turned on for every connection (ON DELETE CASCADE relies on it). A new file
     * (user_version 0) gets the tables of LinearCuttingSchema and its version.
     */
    @Override
    protected void init(SQLiteDatabase database) {
        database.setForeignKeyConstraintsEnabled(true);
        a = database;
        LinearCuttingSchema schema = new LinearCuttingSchema(this, 1);
        if (database.getVersion() == 0) {
            database.beginTransaction();
            try {
                schema.a(new a.s.a.f.a_2(database));
                database.setVersion(schema.a);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    @Override
    public synchronized MaterialDao materialDao() {
        if (materialDao == null) {
            materialDao = new MaterialDaoImpl(this);
        }
        return materialDao;
    }

    @Override
    public synchronized PartyDao partyDao() {
        if (partyDao == null) {
            partyDao = new PartyDao_Impl(this);
        }
        return partyDao;
    }

    @Override
    public synchronized PartyDataDao partyDataDao() {
        if (partyDataDao == null) {
            partyDataDao = new PartyDataDaoImpl(this);
        }
        return partyDataDao;
    }

    @Override
    public synchronized PartyResultDao partyResultDao() {
        if (partyResultDao == null) {
            partyResultDao = new PartyResultDaoImpl(this);
        }
        return partyResultDao;
    }

    @Override
    public synchronized ResidueDao residueDao() {
        if (residueDao == null) {
            residueDao = new ResidueDaoImpl(this);
        }
        return residueDao;
    }

    /**
     * Children first, so no foreign key is left pointing at a deleted row; one transaction, and
     * the open flowable queries run again when it commits.
     */
    @Override
    public void clearAllTables() {
        b();
        try {
            a.execSQL("DELETE FROM `PartyResult`");
            a.execSQL("DELETE FROM `PartyData`");
            a.execSQL("DELETE FROM `Residue`");
            a.execSQL("DELETE FROM `Party`");
            a.execSQL("DELETE FROM `Material`");
            h();
        } finally {
            d();
        }
    }
}

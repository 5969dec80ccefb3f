package com.gmail.fomichov.m.linearcutting.db;

import androidx.room.RoomDatabase;

import app.cutting.dao.MaterialDao;
import app.cutting.dao.PartyDao;
import app.cutting.dao.PartyDataDao;
import app.cutting.dao.PartyResultDao;
import app.cutting.dao.ResidueDao;

/**
 * The app's database (file linearCutting.db); LinearCuttingDataBase_Impl makes the DAOs.
 */
public abstract class LinearCuttingDataBase extends RoomDatabase {
    public abstract MaterialDao materialDao();

    public abstract PartyDao partyDao();

    public abstract PartyDataDao partyDataDao();

    public abstract PartyResultDao partyResultDao();

    public abstract ResidueDao residueDao();

    /** Deletes every row of every table. */
    public abstract void clearAllTables();
}

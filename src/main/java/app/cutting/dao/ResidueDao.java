package app.cutting.dao;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The Residue DAO type; ResidueDaoImpl holds the queries.
 */
public interface ResidueDao {
    long insert(Residue residue);

    void delete(Residue residue);

    void update(Residue residue);

    Flowable<List<Residue>> getByMaterialId(long id);
}

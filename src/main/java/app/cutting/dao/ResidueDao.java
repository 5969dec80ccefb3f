package app.cutting.dao;

import java.util.List;

/**
 * The Residue DAO type; ResidueDaoImpl holds the queries.
 */
public interface ResidueDao {
    long insert(Residue residue);

    void delete(Residue residue);

    void update(Residue residue);

    c.a.b_2<List<Residue>> getByMaterialId(long id);
}

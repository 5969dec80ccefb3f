package app.cutting.dao;

import java.util.List;

/**
 * The Residue DAO type (rows are PartyDraft); ResidueDaoImpl holds the queries.
 */
public interface PartyMaterialDao {
    long insert(PartyDraft partyDraft);

    void delete(PartyDraft partyDraft);

    void update(PartyDraft partyDraft);

    c.a.b_2<List<PartyDraft>> getByMaterialId(long id);
}

package app.cutting.dao;

/**
 * The PartyData DAO type; PartyDataDaoImpl holds the queries.
 */
public interface PartyDataDao {
    void insertPartyData(PartyData data);

    void deletePartyData(PartyData data);

    void updatePartyData(PartyData data);

    int sumAmountByParty(long idParty);
}

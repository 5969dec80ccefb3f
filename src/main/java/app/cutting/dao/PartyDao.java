package app.cutting.dao;

/**
 * The Party queries called through this type; PartyDao_Impl holds them.
 */
public interface PartyDao {
    void delete(Party party);

    void update(Party party);

    Party findById(long id);
}

package app.cutting.dao;

/**
 * Declares no methods. Nothing shown reads or writes Party rows.
 */
public interface PartyDao {
}

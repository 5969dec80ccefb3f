/*
 * Declares no methods; PartyResultDaoImpl implements it with its own public methods.
 */
package app.cutting.dao;

public interface PartyResultDao {
}

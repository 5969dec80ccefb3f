package app.cutting.dao;

/**
 * Declares no methods. Every query is a public method of MaterialDaoImpl.
 */
public interface MaterialDao {
}

package app.cutting.dao;

/**
 * The Material queries called through this type; MaterialDaoImpl holds them and the rest.
 */
public interface MaterialDao {
    Material findById(long id);

    c.a.i<Material> observeById(long id);

    void delete(Material material);
}

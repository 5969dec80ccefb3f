package app.cutting.dao;

/**
 * One row of the Party table. idMaterial links to Material by value only, without a foreign key.
 * Deleting this row cascades to its PartyResult and PartyData rows.
 */
public class Party {

    /**
     * идентификатор записи
     */
    public long id;

    /**
     * идентификатор используемого материала
     */
    public long idMaterial;

    /**
     * дата создания записи
     */
    public String dateCreate;

    /**
     * дата редактирования записи
     */
    public String dateEdit;

    /**
     * дата расчета
     */
    public String dateOptimize;

    /**
     * общая длина заготовок
     */
    public double allLength;

    /**
     * Общее количество
     */
    public int allAmount;

    /**
     * создавать остатки
     */
    public boolean createResidue;

    /**
     * Использовать остатки при раскрое
     */
    public boolean useResidue;

    /**
     * Like the other boolean fields, stored as an INTEGER NOT NULL column.
     */
    public boolean cutting;

    /**
     * процент отходов
     */
    public double percentWaste;

    /**
     * количество отрезков
     */
    public int amountCut;

    /**
     * количество отрезаемых заготовок
     */
    public int amountWorkpiece;

    /**
     * количество получаемых остатков
     */
    public int amountResidueTo;

    /**
     * количество используемых остатков
     */
    public int amountResidueFrom;

    /**
     * длина используемых остатков
     */
    public double lengthResidueFrom;

    /**
     * длина получаемых остатков
     */
    public double lengthResidueTo;

    /**
     * длина удаляемых остатков
     */
    public double lengthResidueDelete;
}

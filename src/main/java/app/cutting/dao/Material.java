/*
 * Holds one row of the Material table as plain public fields. MaterialDaoImpl and the two list
 * callables read and write these fields column by column, and toString renders them all on one
 * line.
 */
package app.cutting.dao;

public class Material {
    /**
     * идентификатор записи
     */
    public long id;

    /**
     * длина заготовки
     */
    public double length;

    /**
     * длина остатка
     */
    public double lengthResidue;

    /**
     * ширина пропила
     */
    public double widthCut;

    /**
     * имя записи
     */
    public String name;

    /**
     * дата создания записи
     */
    public String dateCreate;

    /**
     * дата редактирования записи
     */
    public String dateEdit;

    /**
     * описание используемого материала
     */
    public String description;

    /**
     * Stored in the numberChoice INTEGER NOT NULL column, and stays 0 until set because it has no
     * initializer.
     */
    public int numberChoice;


    /**
     * Text fields are wrapped in single quotes and a null prints as null, so name == null shows as
     * name='null', which cannot be told apart from the literal text null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Material{");
        sb.append("id=").append(id);
        sb.append(", length=").append(length);
        sb.append(", lengthResidue=").append(lengthResidue);
        sb.append(", widthCut=").append(widthCut);
        sb.append(", name='").append(name).append('\'');
        sb.append(", dateCreate='").append(dateCreate).append('\'');
        sb.append(", dateEdit='").append(dateEdit).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", numberChoice=").append(numberChoice);
        sb.append('}');
        return sb.toString();
    }
}

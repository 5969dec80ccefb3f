/*
 * Holds a residue's ids, length, amount and date strings; the copy constructor copies all seven
 * fields, sharing the date String references, and throws NullPointerException for a null source.
 */
package app.cutting.dao;

public class Residue {
    public long id;
    public long idParty;
    public long idMaterial;

    public double length; // длина изделия
    public int amount; // количество пакетов в упаковке

    public String dateCreate;
    public String dateEdit;

    public Residue() {}

    public Residue(Residue innerData) {
        this.id = innerData.id;
        this.idParty = innerData.idParty;
        this.idMaterial = innerData.idMaterial;

        this.amount = innerData.amount;
        this.length = innerData.length;

        this.dateCreate = innerData.dateCreate;
        this.dateEdit = innerData.dateEdit;
    }

}

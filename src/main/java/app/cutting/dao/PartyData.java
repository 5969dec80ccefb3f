/*
 * Plain holder for one party entry: its own id, a party id, a material id, a length, an amount, a
 * description and an active flag. The copy constructor and toString handle every field except
 * active.
 */
package app.cutting.dao;

public class PartyData {
    public long id;
    public long idParty;
    public long idMaterial;
    //длина заготовки
    public double length;
    //колличество заготовок
    public int amount;
    //описание заготовки
    public String description;

    public boolean active;//вспомагательное состояние

    public PartyData(){}

    /**
     * The copy starts with active false, whatever value param holds.
     */
    public PartyData(PartyData param) {
        id = param.id;
        idParty = param.idParty;
        idMaterial = param.idMaterial;
        length = param.length;
        amount = param.amount;
        description = param.description;
    }


    @Override
    public String toString() {
        // Each record starts on a new line, so a printed list of these shows one entry per line.
        return "\nPartyData{" +
                "id=" + id +
                ", idParty=" + idParty +
                ", idMaterial=" + idMaterial +
                ", length=" + length +
                ", amount=" + amount +
                ", description=" + description +
                '}';
    }
}

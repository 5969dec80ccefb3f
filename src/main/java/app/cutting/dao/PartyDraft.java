package app.cutting.dao;

public class PartyDraft {
    public long id;
    public long idParty;
    public long idMaterial;

    public double length; // длина изделия
    public int number; // количество пакетов в упаковке

    public String name;
    public String description; // куда складывать, наименование шкафа

    public PartyDraft() {}

    /**
     * Copies every field from innerData, with the strings shared by reference. A null innerData
     * throws NullPointerException.
     */
    public PartyDraft(PartyDraft innerData) {
        this.id = innerData.id;
        this.idParty = innerData.idParty;
        this.idMaterial = innerData.idMaterial;

        this.number = innerData.number;
        this.length = innerData.length;

        this.name = innerData.name;
        this.description = innerData.description;
    }

}

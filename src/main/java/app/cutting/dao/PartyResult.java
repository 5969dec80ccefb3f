package app.cutting.dao;

/**
 * One computed cut for a party. cutFromResidue and residueToWarehouse are stored as 1 or 0, and
 * any non-zero value reads back as true.
 */
public class PartyResult {
    public long id;
    public long idParty;
    public long idMaterial;

    public double length; // длина пакета
    public double lengthMaterial; // длина исходного сырья
    public double tempLength; // длина полоски разъема для результата
    public double usefulResidue; // длина остатка
    public int number; // количество пакетов пакетов в упаковке
    public int numberInside; // количество сырья изделий в упаковке
    public String description; // куда складывать, наименование шкафа

    public boolean cutFromResidue;
    public long idResidue; // если изначально был из остатка. [0 - не из остатка]
    public long idResidueToWarehouse; // если не из остатка и останется остаток - [ссылка на остаток] иначе - [0]
    public boolean residueToWarehouse; // если не из остатка и останется остаток
}

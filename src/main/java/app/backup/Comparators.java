/*
 * Orders residues and cut rows by length with the longest first, because each method passes its
 * second argument first to Double.compare.
 */
package app.backup;

import app.cutting.dao.PartyData;
import app.cutting.dao.Residue;

public class Comparators {

    public static int compareResidueByLength(Residue residue1, Residue residue2) {
        return Double.compare(residue2.length, residue1.length);
    }

    public static int comparePartyDataByLength(PartyData cut1, PartyData cut2) {
        return Double.compare(cut2.length, cut1.length);
    }

}

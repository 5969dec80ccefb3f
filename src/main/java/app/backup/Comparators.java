package app.backup;

import app.cutting.dao.PartyData;
import app.cutting.dao.PartyDraft;

/**
 * Both comparators swap their arguments, so sorts put the longest length first.
 */
public class Comparators {

    public static int compareResidueByLength(PartyDraft draft1, PartyDraft draft2) {
        return Double.compare(draft2.length, draft1.length);
    }

    public static int comparePartyDataByLength(PartyData cut1, PartyData cut2) {
        return Double.compare(cut2.length, cut1.length);
    }

}

/*
 * Carries one card's data for ResultAdapter: the results plus the flags and ids that decide which
 * descriptions and which residue color the card shows.
 */
package app.adapter;

import app.cutting.dao.PartyResult;

import java.util.List;

public class ResultGroup {
        /**
         * Must not be empty, because ResultAdapter reads its first element for the header and
         * residue.
         */
        public List<PartyResult> results;
        public boolean highlightLength;
        public boolean hasResidue;
        public boolean hasHeader;
        /**
         * Read only when hasHeader is true; residueId is likewise read only when hasResidue is
         * true.
         */
        public long headerId;
        public long residueId;


        /**
         * useResidue is not stored. highlightLength takes createResidue.
         */
        public ResultGroup(List<PartyResult> results, boolean useResidue, boolean createResidue, boolean hasHeader, long headerId, boolean hasResidue, long residueId) {
                this.results = results;
                this.highlightLength = createResidue;
                this.hasHeader = hasHeader;
                this.headerId = headerId;
                this.hasResidue = hasResidue;
                this.residueId = residueId;
        }

}

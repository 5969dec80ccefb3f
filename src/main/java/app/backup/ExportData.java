/*
 * Plain data holder bundling lists of materials, parties, party results, cuts and residues, with
 * public fields and no logic.
 */
package app.backup;

import app.cutting.dao.Material;
import app.cutting.dao.Party;
import app.cutting.dao.PartyData;
import app.cutting.dao.Residue;
import app.cutting.dao.PartyResult;

import java.util.List;

public class ExportData {

    public List<Material> materials;
    public List<Party> parties;
    public List<PartyResult> partyResults;
    public List<PartyData> cuts;
    public List<Residue> residues;

}

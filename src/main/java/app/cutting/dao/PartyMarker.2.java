package app.cutting.dao;

/**
 * Declares no members, so implementing it requires no methods.
 */
public interface PartyMarker {

}

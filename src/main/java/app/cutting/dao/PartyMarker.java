package app.cutting.dao;

/**
 * Declares no members, so implementing it adds nothing but the type.
 */
public interface PartyMarker {
}

/*
 * Marks whether a stored portal location is an entry or an exit.
 */
package unnamed;

public enum PortalType {
    ENTRY,
    EXIT
}

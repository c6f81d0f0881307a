package unnamed;

/**
 * Declares no members; all behaviour comes from ModifiedBase.
 */
public abstract class RevisionBase extends ModifiedBase {
}

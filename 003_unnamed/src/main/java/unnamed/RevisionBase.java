package unnamed;

/**
 * Declares no members; all behaviour comes from AnnotationBase.
 */
public abstract class RevisionBase extends AnnotationBase {
}

package unnamed;

/**
 * A block of a story, in story order: a paragraph, a table or a content control.
 */
public interface ContentMarker {
}

package unnamed;

/**
 * What a text tool has selected: a range of text positions (NodeRange) or a paragraph taken as a
 * whole (ContentWrapper). The tool tells the two apart by their class.
 */
public interface Wrapper {
}

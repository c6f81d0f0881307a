package unnamed;

/**
 * A content control in a story: a block whose own blocks are read on demand.
 */
public abstract class NestedWrapperBase implements ContentMarker {
	public abstract NestedListBase getChildren();
}

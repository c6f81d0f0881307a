package unnamed;

/**
 * A record whose body is a sequence of records.
 */
public abstract class ContainerBox extends BoxBase {

	protected BoxParser[] children = new BoxParser[0];

	public final BoxParser[] getChildren() {
		return children;
	}
}

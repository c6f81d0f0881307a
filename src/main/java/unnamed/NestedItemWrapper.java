/*
 * Wraps a structured document tag and lists its content through a NestedItemsList at the same
 * depth, building a new list on each call. Absent content gives null.
 */
package unnamed;

public final class NestedItemWrapper extends NestedWrapperBase
{
	private StructuredDocumentTag source;

	private int depth;
	@Deprecated
	private DocumentContext context;

	public NestedItemWrapper(StructuredDocumentTag nestedSdt, int depth, DocumentContext context)
	{
		this.source = nestedSdt;
		this.depth = depth;
		this.context = context;
	}

	@Override
	public final NestedListBase getChildren()
	{
		SdtContentElement content = this.source.getSdtContent();
		return (content == null) ? null : new NestedItemsList(content, this.depth, this.context);
	}
}

/*
 * Turns the child elements of an SDT content element into content markers and caches the array
 * after the first call. Paragraphs, tables and nested tags are kept in document order, and any
 * other element kind is dropped. Nested tags recurse through NestedItemWrapper back into this
 * class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NestedItemsList extends NestedListBase
{
	private SdtContentElement source;
	private ContentMarker[] cachedItems;

	private int depth;
	@Deprecated
	private DocumentContext context;

	public NestedItemsList(SdtContentElement content, int depth, DocumentContext context)
	{
		this.source = content;
		this.cachedItems = null;
		this.depth = depth;
		this.context = context;
	}

	@Override
	public final ContentMarker[] getItems()
	{
		ContentMarker[] val;
		if (this.cachedItems != null)
		{
			val = this.cachedItems;
		}
		else
		{
			XmlElement[] children = this.source.childElements();
			int len = children.length;
			List<ContentMarker> wrapped = new ArrayList<>(len);
			for (int i = 0; i < len; ++i)
			{
				XmlElement child = children[i];
				if (child instanceof Paragraph)
				{
					wrapped.add(new ContentView((Paragraph)child, this.context));
				}
				else if (child instanceof WordTable)
				{
					// Tables sit one level deeper, while nested tags keep the current depth. For
					// example, at depth 2 the children paragraph, other element, table give two
					// markers, with the table at depth 3.
					wrapped.add(new TableContentView(this.depth + 1, (WordTable)child, this.context));
				}
				else if (child instanceof StructuredDocumentTag)
				{
					wrapped.add(new NestedItemWrapper((StructuredDocumentTag)child, this.depth, this.context));
				}
			}
			this.cachedItems = new ContentMarker[wrapped.size()];
			wrapped.toArray(this.cachedItems);
			val = this.cachedItems;
		}
		return val;
	}

	@Override
	public final int getDepth()
	{
		return this.depth;
	}
}

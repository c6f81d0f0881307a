/*
 * Turns the children of a TextboxContent into ContentMarker views, built once and then cached.
 */
package unnamed;

import java.util.ArrayList;

public final class ContainerWrapper extends TextBoxContent {

	ContainerWrapper(TextboxContent source, DocumentContext resolver) {
		this.source = source;
		this.cachedChildren = null;
		this.resolver = resolver;
	}

	/**
	 * Children keep their document order; only Paragraph, WordTable and StructuredDocumentTag
	 * children get a view and all others are dropped. Later calls return the same cached array
	 * object.
	 */
	@Override
	public final ContentMarker[] getSegments() {
		ContentMarker[] result;
		if (cachedChildren != null) {
			result = cachedChildren;
		}
		else
		{
			TextboxContent container = source;
			final XmlElement[] nodes = container.childElements();
			final int length = nodes.length;
			ArrayList<ContentMarker> markers = new ArrayList<ContentMarker>(length);

			for (int i = 0; i < length; i++)
			{
				XmlElement node2 = nodes[i];

				if (node2 instanceof Paragraph)
				{
					markers.add(new ContentView((Paragraph) node2, resolver));
				} else if (node2 instanceof WordTable)
				{
					markers.add(new TableContentView(1, (WordTable) node2, resolver));
				} else if (node2 instanceof StructuredDocumentTag)
				{
					markers.add(new NestedItemWrapper((StructuredDocumentTag) node2, 0, resolver));
				}
			}
			// An empty container caches an empty array, which is non-null and so is not rebuilt.
			cachedChildren = new ContentMarker[markers.size()];
			cachedChildren = markers.toArray(cachedChildren);
			result = cachedChildren;
		}
		return result;
	}


	private TextboxContent source;

	@Deprecated
	private DocumentContext resolver;

	private ContentMarker[] cachedChildren;
}

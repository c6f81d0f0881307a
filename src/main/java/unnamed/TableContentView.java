package unnamed;

/**
 * A table as a block of its story, with its nesting depth: 1 for a table in the story itself, one
 * more for each table it sits in.
 */
public final class TableContentView implements ContentMarker
{
	public final int depth;
	public final WordTable table;
	@Deprecated
	public final DocumentContext context;

	public TableContentView(int depth, WordTable table, DocumentContext context)
	{
		this.depth = depth;
		this.table = table;
		this.context = context;
	}
}

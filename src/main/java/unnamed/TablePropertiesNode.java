package unnamed;

/**
 * The tblPr of a table as its rows see it: the table properties, and the tracked change of them
 * (tblPrChange) when there is one.
 */
public final class TablePropertiesNode extends DrawingContainer {
	private final TablePropertiesWithChange source;

	public TablePropertiesNode(TablePropertiesWithChange source) {
		super(source);
		this.source = source;
	}

	@Override
	public final SectionBase getDrawingContent() {
		TablePropertiesChange change = this.source.getTblPrChange();
		return change == null ? null : new SectionEntry(change);
	}
}

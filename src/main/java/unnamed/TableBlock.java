/*
 * Row container that also exposes a ContentBlock as its row content.
 */
package unnamed;

public abstract class TableBlock extends TableRowContainer {
	public abstract ContentBlock getRowContent();
}

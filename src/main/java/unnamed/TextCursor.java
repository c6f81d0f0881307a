/*
 * A text range with start, end and length, linked to the previous and next cursors.
 */
package unnamed;

public interface TextCursor {
	
	int getEnd();
	int getStart();
	int getLength();
	boolean isCollapsed();
	TextCursor getNext();
	TextCursor getPrevious();

}

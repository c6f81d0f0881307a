/*
 * A plain document part that only passes its arguments to the base part constructor.
 */
package unnamed;

public class BufferedPart extends DocumentContext {
	
	private final int bufferSize = 4096;
	
	public BufferedPart () {
	}

	public BufferedPart(DocumentContext parent, FieldValue fieldValue, OpcRelationship relationship) {
		super(parent, fieldValue, relationship);
	}
}

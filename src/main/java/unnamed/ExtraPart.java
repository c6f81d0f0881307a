/*
 * A generic part that only forwards its arguments to the base constructor.
 */
package unnamed;

public class ExtraPart extends DocumentContext {

	public ExtraPart(DocumentContext parent, FieldValue fieldValue,
			OpcRelationship relationship) {
		super(parent, fieldValue, relationship);
	}

}

/*
 * Base for the shape-like nodes here: it defaults to element type P2006_SP and extends the
 * inherited text form with property values for debugging output.
 */
package unnamed;

public class ShapeBaseNode extends ShapeRoot {

	public ShapeBaseNode(final NodeCursor node) {
		this(node, ElementType.P2006_SP);
	}

	public ShapeBaseNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(" --- ");
		// The checks below both read this one key. A set property therefore prints its value after
		// "off:" and again after ", ext:". An empty one leaves the text ending in " --- ".
		Property prop = this.getProperty(PropertyKey.PR_TEMP_DELITE_XXXXXX);

		if (!prop.empty()) {
			builder.append("off:");
			builder.append(prop.getValue().toString());
		}

		if (!this.getProperty(PropertyKey.PR_TEMP_DELITE_XXXXXX).empty()) {
			builder.append(", ext:");
			builder.append(this.getProperty(PropertyKey.PR_TEMP_DELITE_XXXXXX).getValue().toString());

		}

		return builder.toString();
	}
}

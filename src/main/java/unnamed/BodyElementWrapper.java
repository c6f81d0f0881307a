/*
 * Wraps a paragraph model with the container that holds it, and gets the owning document from that
 * container when it is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BodyElementWrapper {
	public BodyElementWrapper(Paragraph paragraphModel, PartContainer parent) {
		this.paragraphModel = paragraphModel;
		this.parent = parent;
		// The container's package must be a DocxDocument, and a null package throws, so the
		// document field is set after construction.
		this.document = (DocxDocument) parent.getPackage();
		if(this.document == null)
			throw new NullPointerException();
		this.runs = new ArrayList<ResolvedPart>();
	}

	public final DocumentContext getPart() {
		return parent != null ? parent.getPart() : null;
	}
	
	private final Paragraph paragraphModel;
		
	private StringBuffer text = new StringBuffer();	
	
	protected PartContainer parent;
	protected DocxDocument document;
	
	protected List<ResolvedPart> runs;
				
}

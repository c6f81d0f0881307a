/*
 * Handles "br" elements, emitting a line-break run to the sink when the element ends. Run
 * properties arrive through setContent, and two tracked-change ranges arrive through setExtent and
 * setEffectExtent. All three persist across elements until replaced or cleared, and together they
 * pick which visit overload is called.
 */
package unnamed;

final class BrHandler extends TagHandler implements ParagraphBinder, ShapeExtentListener {
	private static final String TAG = null;
	private RunProperties3 annotation;
	private ElementVisitor sink;
	private DocumentType scope;
	/**
	 * Set by setExtent.
	 */
	private TrackedChange startRange;
	/**
	 * Set by setEffectExtent; when non-null it selects the overload that takes both ranges.
	 */
	private TrackedChange endRange;

	public BrHandler(ElementVisitor sink, DocumentType scope) {
		this.annotation = null;
		this.sink = null;
		this.scope = null;
		this.startRange = null;
		this.endRange = null;
		this.sink = sink;
		this.scope = scope;
		this.startRange = null;
		this.endRange = null;
	}

	@Override
	public final void handleStart(StreamReader reader) {
	}

	@Override
	public final void setExtent(TrackedChange change) {
		change.isInsertion();
		this.startRange = change;
	}

	@Override
	public final void handleEnd(StreamReader reader) {
		XmlNode node = reader.getNode();
		// With endRange set, both ranges are passed, and startRange goes as null if it is absent.
		// With only startRange set, the start-range overload is used. With neither set, only the
		// break, the properties and the scope go out.
		if (this.endRange != null) {
			this.sink.visit(new BreakRun(new LineBreak(node)), this.annotation,
					(this.startRange != null) ? new GroupShapeWrapper(this.startRange) : null,
					new GroupShapeWrapper(this.endRange), this.scope);
		} else if (this.startRange != null) {
			this.sink.visit(new BreakRun(new LineBreak(node)), this.annotation, this.scope,
					new GroupShapeWrapper(this.startRange));
		} else {
			this.sink.visit(new BreakRun(new LineBreak(node)), this.annotation, this.scope);
		}
	}

	@Override
	public final void setEffectExtent(TrackedChange change) {
		change.isDeletion();
		this.endRange = change;
	}

	@Override
	public final void setContent(RunProperties3 content) {
		this.annotation = content;
	}

	@Override
	public final void clearContent() {
		this.annotation = null;
	}

	@Override
	public final String tagName() {
		return "br";
	}
}

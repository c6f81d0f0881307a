/*
 * Base for commands that edit text inside one text box and must keep working after its slide part
 * is pooled. The constructor captures the shape, its part holder and target name, its cNvPr id,
 * the slide index and the selection as character indexes. prepareForEdit reloads a pooled part,
 * finds the shape again by id with findShape, and restores the context and selection through
 * applyBounds. applySelection splits runs at the selection edges and hands the range to
 * TextRunEditor.edit. undo reloads and re-finds the shape the same way, then restores flags,
 * context and selection, and clears tool state according to the subclass type.
 */
package unnamed;

public class TextBoxBase extends SlideCommand {

	/**
	 * Character indexes of the selection within the shape's text; -1 means none was recorded.
	 */
	protected int startIndex = -1;
	protected int endIndex = -1;

	/*
	 * These fields store info needed for getting the shape in an edited slide
	 */
	String targetName = "";
	SlidePartHolder pooledTarget = null;
	int shapeId = -1;
	ShapeNode shape = null;

	public TextBoxBase(CommandHandler handler) {
		super(handler);
		// The handler's node must be a ShapeNode; any other node throws ClassCastException.
		ShapeNode box = (ShapeNode) handler.getValue().getNode(); 
		pooledTarget = box.getPooled().getHolder();
		pooledTarget.setEditable(true);
		// The target is the name later passed to loadPart when the holder is found back in the
		// pool.
		targetName = pooledTarget.getTarget();
		if (box != null) {
			shape = box;
			ShapeNode nvProps = (ShapeNode) shape.getChild(
					ElementType.P2006_NVSPPR, 0);
			// find shape with id
			if (nvProps != null) {
				Property idProp = ((ShapeNode) nvProps.getChild(ElementType.P2006_CNVPR, 0))
						.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				// shapeId stays -1 when the shape has no P2006_NVSPPR child, and findShape then
				// compares ids against -1.
				shapeId = ((Integer)idProp.getValue()).intValue(); 
			}
			box.getPooled().getHolder().setEditable(true);
			String location = box.getPooled().getHolder().getPartName();
			SlideList list = getContext().getApp().getSession().getPptDocument()
					.getSlideList();
			slideIndex = list.findSlideIndex(location);
			// The handler must be a TextSelectTool; source, target, text body, slide part and
			// indexes are set only when it has a selection.
			NodeRange r = ((TextSelectTool) handler).getTextSelection();
			if (r != null) {
				NodePosition n1 = r.getStart();
				NodePosition n2 = r.getEnd();
				ShapeEditor nEditor3 = new ShapeEditor(box);
				Node textBody = box
						.getChild(ElementType.P2006_TXBODY, 0);
				this.setSourceNode(textBody);
				this.setTargetNode(textBody.getParent());
				this.setTextBody(ShapeUtils.mergeRange(textBody, textBody
						.getParent()));
				this.setSlidePart(shape);
				startIndex = nEditor3.toIndex(n1);
				endIndex = nEditor3.toIndex(n2);
			}
		}
	}

	private void applyBounds(ShapeEditor nEditor) {
		NodeRange tRange = null;
		// Equal indexes give a caret, so 5 and 5 give positionAt(5); 2 and 7 give a range; when
		// both are -1 the tool's selection is left unchanged.
		if (startIndex == endIndex
				&& startIndex != -1)
			tRange = new NodeRange(nEditor.positionAt(startIndex));
		else if (startIndex != endIndex)
			tRange = new NodeRange(nEditor.positionAt(startIndex),
					nEditor.positionAt(endIndex));
		if (tRange != null)
			((TextSelectTool) this.getContext()).setSelection(tRange);			
	}

	public final void prepareForEdit() {
		// A pooled part is reloaded by its target name and the shape is found again, so the later
		// steps use the reloaded tree.
		if (pooledTarget != null && pooledTarget.getState() == PartState.IN_POOL) {
			pooledTarget = getContext().getApp().getSession().getPptDocument()
					.loadPart(targetName);
			this.findShape();
			lockShape();
			getContext().getApp().setSelection((SlideNode) shape.getPooled().getRootNode());// clear
																				// selection
			ShapeNode parentNode = (ShapeNode) getContext().getValue().getNode();
			if (shape != parentNode) {
				getContext().setContext(shape.getValue());// restore shape
				applyBounds(new ShapeEditor(shape));
			}
		} else {
			ShapeNode parentNode = (ShapeNode) getContext().getValue().getNode();
			// Without a reload, a shape with no owner is searched again, and a shape that differs
			// from the context's node gets a second check on its owner and holder.
			if (shape.getOwner() == null) {
				this.findShape();
			}
			if (shape != parentNode) {
				if (shape.getOwner() == null || shape.getOwner().getHolder() == null)
					this.findShape();
				getContext().setContext(shape.getValue());// restore shape
				applyBounds(new ShapeEditor(shape));
			}
		}
		// applyBounds may run several times here; each call sets the range rebuilt from the same
		// stored indexes.
		if (((TextSelectTool) getContext()).getTextSelection() == null)
			applyBounds(new ShapeEditor(shape));
		if (!(this instanceof TypedTextEdit))
			applyBounds(new ShapeEditor(shape));
		CommandHandler handler = getContext().getApp().selectActiveTool(shape.getValue());
		// The context is replaced only when both the handler and its value differ from the current
		// ones.
		if (context != handler && context.getValue() != handler.getValue()) {
			context = handler;
			applyBounds(new ShapeEditor(shape));
		}
	}

	/** Brings the slide, the shape and the recorded selection back before the edit. */
	public final void refresh() {
		prepareForEdit();
	}

	/*
	 * Using the identity of the target shape we can retrieve it reliably by
	 * searching by unique id's.
	 */
	public final void findShape() {
		// Here the search starts at the shape tree itself; a match rebinds source and target to
		// the text body but leaves the text body range as it was set before.
		Node root = pooledTarget.getPart().getRootNode().getChild(
				ElementType.P2006_SPTREE, 0);
		Node cursor = root.getChild(ElementType.P2006_GRPSPPR, 0).getParent()
				.getNextSibling();
		XmlCursor totalNode = root.getParent();
		while (cursor != null
				&& cursor.getParent().getNextSibling() != totalNode) {
			if (cursor.getType() == ElementType.P2006_SP) {
				ShapeNode nvProps = (ShapeNode) cursor.getChild(
						ElementType.P2006_NVSPPR, 0);
				// find shape with id
				if (nvProps != null) {
					Property idProp = ((ShapeNode) nvProps.getChild(
							ElementType.P2006_CNVPR, 0)).getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == ((Integer)idProp.getValue()).intValue()) {
						shape = (ShapeNode) cursor;
						Node textBody = cursor.getChild(
								ElementType.P2006_TXBODY, 0);
						this.setSourceNode(textBody);
						this.setTargetNode(textBody.getParent());
						this.setSlidePart(shape);
						return;
					}
				}
			}
			cursor = cursor.getParent().getNextSibling();
		}
		// check last element
		if (cursor != null && cursor.getType() == ElementType.P2006_SP) {
			ShapeNode nvProps = (ShapeNode) cursor.getChild(
					ElementType.P2006_NVSPPR, 0);
			// find shape with id
			if (nvProps != null) {
				Property idProp = ((ShapeNode) nvProps.getChild(
						ElementType.P2006_CNVPR, 0)).getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == ((Integer)idProp.getValue()).intValue()) {
					shape = (ShapeNode) cursor;
					Node textBody = cursor.getChild(
							ElementType.P2006_TXBODY, 0);
					this.setSourceNode(textBody);
					this.setTargetNode(textBody.getParent());
					this.setSlidePart(shape);
				}
			}
		}
	}

	public final void applySelection(TextSelectTool tool) {
		NodeRange tRange = null;
		NodeRange range = tool.getTextSelection();
		// The indexes are recorded first, so even a caret is remembered before the early return.
		if (range != null) {// remember current location
			ShapeNode target = (ShapeNode)tool.getValue().getNode();
			ShapeEditor nEditor = new ShapeEditor(target);
			this.startIndex = nEditor.toIndex(range.getStart());
			this.endIndex = nEditor.toIndex(range.getEnd());
			// A caret needs no splitting, so nothing is edited and the tool's selection is left as
			// it is.
			if (!range.isRange())
				return;
		}
		if (range != null) {
			NodePosition n1 = range.getStart();// selection begin
			NodePosition n2 = range.getEnd();// endpoint
			ShapeNode startRun = (ShapeNode) n1.getNode().getAncestor(ElementType.A2006_R);
			ShapeNode endRun = (ShapeNode) n2.getNode().getAncestor(ElementType.A2006_R);
			int endOffset = n2.getOffset();
			// end lies at the end of its run, or on the part's root rather than in a run
			boolean left = n2.isLast() || n2.getNode().getChildIndex() == 0;
			boolean single = (startRun == endRun);
			TextPosition startPosition = null;
			int offset = 0;
			if (!n1.isFirst()) {
				// split the start run at the selection start
				TextPosition tp = new TextPosition(startRun);
				int maxLength = tp.getLength();
				startPosition = tp.splitAt(n1.getOffset());
				// For a single run, offset is how much shorter the piece from splitAt is than the
				// run: a 10-character run with a 7-character piece gives 3, so an end offset of 7
				// becomes 4 and the end split falls at 7 + 1 - 3 = 5.
				offset = (single) ? maxLength - startPosition.getLength() : 0;
				n1 = startPosition.positionAt(0);
			}
			if (range.isRange()) {
				if (!left) {
					if (single && startPosition != null) { 
						endRun = startPosition.getParentNode();
						n2.assign(startPosition.getRun(), endOffset - offset);
					}
					// split the end run after the selection end
					TextPosition p1 = new TextPosition(endRun);
					p1.splitAt(endOffset + 1 - offset);
				} else {
					// When the end sits at a run's end, it moves to the last character of the
					// start piece, or to 0 if that piece is empty.
					if (single && startPosition != null) {
						int maxLength = startPosition.getLength();
						n2.assign(startPosition.getRun(), (maxLength != 0) ? maxLength - 1 : 0);
					}
				}
				tRange = new NodeRange(n1, n2);
			} else {
				if (!left) {
					ShapeNode insertRun = (startPosition != null) ? startPosition
							.getParentNode()
							: endRun;
					TextPosition p2 = new TextPosition(insertRun);
					p2.splitAt(1);
					if (startPosition != null) {
						n2.assign(startPosition.getRun(), 0);
					}
				}
				tRange = new NodeRange(n1);
			}
		}
		// With no selection tRange is null, and that null is passed to the editor and then set as
		// the selection.
		TextRunEditor.edit((ShapeNode)tool.getValue().getNode(),
				tRange, new TextRunEditor.Listener() {
					@Override
					public final void onStart(ShapeEditor editor) {
					}

					@Override
					public final void onBody(TextBodyWriter writer) {
					}

					@Override
					public final void onPosition(TextPosition position) {
						TextBoxBase.this.onSelectionChanged(position);
					}
				});
		// restore selection
		tool.setTextSelection(tRange);
	}

	/**
	 * Empty by default; subclasses can override it to react to positions reported during
	 * applySelection.
	 */
	public void onSelectionChanged(TextPosition position) {

	}

	@Override
	public void undo() {
		PresentationSession slideSession = getContext().getApp().getSession();
		if (pooledTarget != null && pooledTarget.getState() == PartState.IN_POOL) {
			pooledTarget = slideSession.getPptDocument().loadPart(targetName);
			this.findShape();
			lockShape();
			getContext().getApp().setSelection((SlideNode) shape.getPooled().getRootNode());// clear
																				// selection
			ShapeNode parentNode = (ShapeNode) getContext().getValue().getNode();
			if (shape != parentNode) {
				getContext().setContext(shape.getValue());// restore shape
			}
		}
		if (shape.getPooled() == null || shape.getPooled().getHolder() == null) {
			this.findShape();
		}
		super.undo();
		// The source node's value must be a TextFrameShape; its fill is cleared and the shape
		// flagged only when that value is not null.
		TextFrameShape shapeProps = (TextFrameShape)this.getSourceNode().getValue();
		if (shapeProps != null) {
			shapeProps.getFill().clear();
			shape.getValue().setEditable(true);
			shape.getValue().setDirty(true);
			shape.getValue().setVisible(true);
		}
		// The shape is removed and the tool reselected when a TableController is active or when
		// the context is not the active tool.
		if (getContext().getApp().getActiveTool() instanceof TableController
				|| getContext() != getContext().getApp().getActiveTool()) {
			getContext().getApp().getPptContext().remove(shape);
			CommandHandler target = getContext().getApp().selectActiveTool(shape.getValue());
			if (context != target && context.getValue() != target.getValue())
				context = target;
		}
		// With a live shape value the whole slide is removed from the presentation context;
		// otherwise only the shape is removed.
		if (shape.getValue() != null) {
			SlideNode slide = (SlideNode) pooledTarget.getPart().getRootNode();
			getContext().getApp().getPptContext().remove(slide);
		} else {
			getContext().getApp().getPptContext().remove(shape);
		}
		TextSelectTool tool = (TextSelectTool) getContext().getApp().getActiveTool();
		ShapeNode parentNode = (ShapeNode) tool.getValue().getNode();
		// The active tool must be a TextSelectTool; if it points at another node or value, the
		// context is moved to the shape.
		if (shape != parentNode || shape.getValue() != parentNode.getValue()) {
			parentNode = shape;
			getContext().setContext(shape.getValue());// restore selected object
		}
		ShapeEditor nEditor = new ShapeEditor(parentNode);
		NodeRange tRange = null;
		if (startIndex == endIndex
				&& startIndex != -1)
			tRange = new NodeRange(nEditor.positionAt(startIndex));
		else if (startIndex != endIndex)
			tRange = new NodeRange(nEditor.positionAt(startIndex),
					nEditor.positionAt(endIndex));
		if (this instanceof TypedTextEdit)
			tool.setSelection(tRange);
		else
			tool.setTextSelection(tRange);
		// Each tool setting is cleared for its own command type; the checks are independent, so a
		// class that matches several of them clears each one.
		if (this instanceof WeightCommand)
			tool.setFontWeight(null);// cleared
		if (this instanceof ColorCommand)
			tool.setFrame(null);// cleared
		if (this instanceof FontSlantCommand)
			tool.setFontSlant(null);// cleared
		if (this instanceof ScaledOffsetCommand)
			tool.setOffset(0);// cleared
		if (this instanceof PropertyFillCommand)
			tool.setRegion(null);// cleared
	}
}

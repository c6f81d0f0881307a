/*
 * Base class for undoable tools that act on the text of one shape or of the active table cell. The
 * constructor records everything needed to find the target again: the kind, the part name, the
 * shape id and the text selection as character indices. prepare() and restore() reload the part if
 * it went back to the pool, or relocate the node with findShape(). They then reselect the target
 * through selectTarget() and rebuild the selection from the stored indices. restore() also resets
 * the property the subclass changed. Subclasses call prepare() at the start of execute().
 */
package unnamed;

public class ElementTool extends BaseTool {
	/**
	 * Decides what getShape() returns: the element itself, the element's active cell, or null for
	 * unknow.
	 */
	protected Kind elementKind;
	/**
	 * Character indices of the selection start and end in the shape's text; both stay -1 when
	 * there was no text range at construction.
	 */
	protected int startIndex;
	protected int endIndex;
	String partName;
	Part part;
	/**
	 * The id read from the cNvPr child; findShape() matches it to locate the node again after a
	 * part reload.
	 */
	int shapeId;
	ShapeNode shapeNode;
	/**
	 * True when the recorded selection was expanded rather than a bare caret.
	 */
	protected boolean rangeSelected;

	public ElementTool(FrameElement target) {
		super(target);
		ShapeNode node = null;
		elementKind = Kind.unknow;
		startIndex = -1;
		endIndex = -1;
		partName = "";
		part = null;
		shapeId = -1;
		shapeNode = null;
		rangeSelected = false;
			
		// Only a shape, or a table that has an active cell, gets a node; any other target stays
		// unknow, and the part-related fields keep their defaults.
		if(target instanceof ShapeElement) {
			elementKind = Kind.shape;
			node = (ShapeNode)target.frame.getNode();
		} else if((target instanceof TableElement) && (((TableElement)target).hasActiveCell())) {
			elementKind = Kind.cell;
			node = (ShapeNode)((TableElement)target).getCellFrame().getNode();
		}

		if(node != null) {
			part = node.getPartHolder().getPart();
			// The part is pinned so it stays in memory while this tool refers to its nodes.
			part.pinned = true;
			partName = part.name;
			this.shapeNode = node;
			XmlNode xn = shapeNode;
			if(this.elementKind == ElementTool.Kind.cell){
				// For a cell, the id lives on the node of the cell frame's parent frame, not on
				// the cell itself.
				xn = (XmlNode)target.frame.getParent().getNode();
			}
			shapeId = (Integer)xn.getChild(XmlNames.P2006_CNVPR, 0).getProperty(PropNames.PR_P2006_CNVPR_ID).getValue();
			node.getPartHolder().getPart().pinned = true;
			String docPath = node.getPartHolder().getPart().path;
			this.partRef = ((DocumentModel)this.element.context.getDocument().getModel()).getStore().getRefs().lookup(docPath);
			
			// Indices rather than positions are kept, so the selection can be rebuilt after the
			// node tree is reloaded.
			TextRange ch = this.getShape(target).getTextRange();
			if(ch != null && ch.isExpanded()) {
				rangeSelected = true;
			} else {
				rangeSelected = false;
			}
			
			if(ch != null) {
				TextPosition tel = ch.start;
				TextPosition teh = ch.end;
				
				TextAccess access = TextAccess.of(node);
				XmlNode xn2 = access.getBody().getBodyNode();
				this.bodyNode = xn2;
				this.bodyEnd = xn2.getEnd();
				this.bodyRange = TextSpan.between(xn2, xn2.getEnd());
				this.bodyShape = node;
			
				this.startIndex = access.indexOf(tel);
				this.endIndex = access.indexOf(teh);
			} 
		}
	}
	
	/**
	 * Rebuilds the selection from the stored indices. Equal indices other than -1 give a caret, or
	 * a zero-length range if rangeSelected. Different indices give a start-to-end range. Two -1
	 * values set nothing.
	 */
	private void applyRange(TextAccess access) {
		TextRange sel = null;
		if(startIndex == endIndex && startIndex != -1) {
			if(rangeSelected) {
				sel = new TextRange(access.positionAt(startIndex), access.positionAt(endIndex));
			} else {
				sel = new TextRange(access.positionAt(startIndex));
			}
		} else if(startIndex != endIndex){
			try {
				TextPosition teh = access.positionAt(endIndex);
				sel = new TextRange(access.positionAt(startIndex), teh);
			} catch(NullPointerException npe) {
				npe.printStackTrace();
				try {
					sel = new TextRange(access.positionAt(startIndex));
				} catch(NullPointerException cne) {
					// fall back to the position just before the stored start
					ShapeElement shape = this.getShape(this.element);
					// The caret moves back one character, for example from index 5 to 4. Both
					// indices collapse to 4, and the auto-fit flag is turned on.
					if(!shape.getAutoFit()) {
						sel = new TextRange(access.positionAt(startIndex-1));
						startIndex--;
						endIndex = startIndex;
						shape.setAutoFit(true);
					}
					
					cne.printStackTrace();
				}
			}
		}
		if(sel != null) {
			this.getShape(element).setCaretRange(sel);
		}
	}
	
	/**
	 * Descends from a graphic frame to the tc at the table element's active row and column; it
	 * returns null when the element is not a table with an active cell.
	 */
	private ShapeNode findTableCell(XmlNode node) {
		if(this.element instanceof TableElement) {
			TableElement t = (TableElement)this.element;
			if(t.hasActiveCell()) {
				node = node.getChild(XmlNames.A2006_TR, t.getRow());
				node = node.getChild(XmlNames.A2006_TC, t.getColumn());
				return (ShapeNode)node;
			}
		}
		return null;
	}
	
	protected ShapeElement getShape(Selection sls) {
		switch(this.elementKind) {
		case shape:
			return ((ShapeElement) sls);
		case cell:
			return ((TableElement) sls).getCellElement();
		}
		return null;
	}
	
	/**
	 * Finds the laid-out run that contains the caret offset and compares the click point with the
	 * midpoint of the character at that offset. The shape's auto-fit flag is set when the click is
	 * on or past the midpoint, or when cm is true, and cleared otherwise.
	 */
	public final void updateCaret(TextPosition tps, Point2 m, boolean vertical, boolean cm) {
		ShapeElement shap = this.getShape(this.element);

		RunLayout ctr = (RunLayout) tps.getNode().getAncestor(XmlNames.A2006_R).getView();

		while(ctr != null) {
			int ist = ctr.getStart();
			// Run ends are inclusive: a run starting at 10 with length 4 covers offsets 10 to 13.
			int ien = ist + ctr.getLength()-1;
			if(ist <= tps.getOffset() && tps.getOffset() <= ien) {
				int idx = tps.getOffset() - ctr.getStart();
				Canvas cv = Graphics.obtain();
				float wids[] = ctr.measure(cv, true);
				float tlen = 0.0F;
				for(int i=0; i<=idx; i++) {
					tlen = tlen + wids[i];
				}
				// Example: widths 5, 7, 6 and idx 1 give tlen 12 and a threshold of 12 - 3.5 =
				// 8.5. A click 9 units in counts as past the midpoint.
				float thre = (tlen-(wids[idx]/2.0F));
				
				Bounds bs = ctr.getBounds(new Bounds());
				
				float actualPosition;
				if(vertical) {
					actualPosition = ((m.getY() - bs.getTop()));
				} else {
					if(ctr.isRtl()) {//RTL
						// For right-to-left runs the distance is measured from the run's right
						// edge, so the same midpoint test applies.
						actualPosition = (ctr.getWidth()-(m.getX() - bs.getLeft()));
					} else {
						actualPosition = (m.getX() - bs.getLeft());
					}
				}
				if(actualPosition >= thre || cm) {
					if(!shap.getAutoFit()) {
						shap.setAutoFit(true);
					}
				} else {
					if(shap.getAutoFit()){
						shap.setAutoFit(false);
					}
				}
				
				if(cv != null) {
					cv.release();
					cv.destroy();
				}
				break;
			}
			ctr = (RunLayout) ctr.getNext();
		}
	}
	
	/**
	 * Makes frame1 the selected target and returns true only when the selection was changed. For a
	 * cell, the table frame is the cell frame's grandparent. When that table is already selected,
	 * the table's mode decides whether the cell selection is reset.
	 */
	protected final boolean selectTarget(FrameElement ct, ShapeFrame frame1) {
		Selection t0 = null;
		switch(this.elementKind) {
		case shape:
			t0 = this.element.context.getSelection();
			if(ct == t0 && ct.frame == t0.getFrame()) {
				return false;
			} 
			ct.context.select(frame1);
			return true;
		case cell:
			ShapeFrame tFrm = (ShapeFrame)frame1.getParent().getParent();
			t0 = this.element.context.getSelection();
			if(ct == t0 && tFrm == t0.getFrame()) {
				if(this.element instanceof TableElement && this.element == t0) {
					TableElement t = (TableElement)this.element;
					switch(t.getMode()) {
					case select_table:
						t.deselectCells();
						// In table-select mode the cell is reselected only if a different cell, or
						// none, is active; the method still reports a change.
						if(t.getCellElement() == null || t.getCellElement().frame != frame1) {
							t.clear();
							t.context.select(frame1);
							t.selectFrame(frame1);
						} 
						return true;
					case select_row:
					case select_column:
						t.clear();
						t.deselectCells();
						t.context.select(frame1);
						t.selectFrame(frame1);
						return true;
					case select_cell:
					case edit_cell:
						if(t.getCellElement().frame != frame1) {
							t.clear();
							t.context.select(frame1);
							t.selectFrame(frame1);
							return true;
						}
						break;
					default:
						break;
					}
				}
				// The table is already selected and no reselect was done, so the caller keeps its
				// current element.
				return false;
			}
			// Otherwise the table is selected first, and then the cell inside the new table
			// selection.
			ct.context.select(tFrm);
			TableElement sls = (TableElement)ct.context.getSelection();
			sls.clear();
			sls.deselectCells();
			sls.context.select(frame1);
			sls.selectFrame(frame1);
			return true;
		}
		return false;
	}
	
	
	/**
	 * The part is reloaded if it was pooled. If the stored node no longer belongs to a part, it is
	 * searched for again, so the later steps work on live nodes.
	 */
	public final void prepare() {
		if (part != null && part.state == PartState.IN_POOL) {
	        DocumentModel doc = (DocumentModel) this.getHost().context.getDocument().getModel();
	        PartStore store = (PartStore)doc.getStore();
	        part = store.loadPart(partName);
			this.findShape();
		} else if (shapeNode.getOwnerHolder() == null || shapeNode.getOwnerHolder().getPart() == null) {
			this.findShape();
		}
		
		ShapeElement shap = this.getShape(this.element);
		if(shap != null) {
			if(this instanceof OpacityTool) {
				shap.setAutoFit(((OpacityTool)this).autoFit);
			} else if(this instanceof ShapeAutoFitTool) {
				shap.setAutoFit(((ShapeAutoFitTool)this).autoFit);
			}
			// A ColorTool with rangeLocked keeps the current selection instead of the recorded
			// one.
			if(!(this instanceof ColorTool) || (this instanceof ColorTool && !((ColorTool)this).rangeLocked)) {
				this.applyRange(TextAccess.of(this.shapeNode));
			}
		}
		boolean changed = this.selectTarget(
			this.element,
			(ShapeFrame)this.shapeNode.getView()
		);
		FrameElement scs = (FrameElement)this.element.context.getSelection();
		
		// When a group is selected, the shape's own text frame is selected instead, so text
		// operations reach the shape.
		if(scs instanceof GroupElement) {
			this.getHost().context.getDocument().getModel().invalidate(this.shapeNode);
			this.getHost().context.select((TextFrame)(this.shapeNode.getView()));
		}
		// The selection now belongs to a new element object, so the auto-fit flag and the range
		// are applied again on it.
		if(changed && this.element != scs) {
			this.element = scs;
			ShapeElement shap1 = this.getShape(this.element);
			if(shap1 != null) {
				if(this instanceof OpacityTool) {
					shap1.setAutoFit(((OpacityTool)this).autoFit);
				} else if(this instanceof ShapeAutoFitTool) {
					shap1.setAutoFit(((ShapeAutoFitTool)this).autoFit);
				} else if(this instanceof SyncTool) {
					shap1.setAutoFit(((SyncTool)this).getAutoFit());
				}
			}
			
			if(!(this instanceof ColorTool) || (this instanceof ColorTool && !((ColorTool)this).rangeLocked)) {
				this.applyRange(TextAccess.of(this.shapeNode));
			}
		}
	}
	
	/**
	 * Scans the children of spTree that follow grpSpPr for an sp or graphicFrame whose cNvPr id
	 * equals shapeId. It updates shapeNode and the body fields from the match. For a graphic
	 * frame, the node becomes the active cell's tc.
	 */
	public final void findShape() {
		XmlNode tree = this.part.content.getFirst().getChild(XmlNames.P2006_SPTREE, 0);
		XmlNode sibling = tree.getChild(XmlNames.P2006_GRPSPPR, 0).getEnd().getNext();
		
		XmlParent treeEnd = tree.getEnd();
		// walk the shape tree looking for the node with the stored shape id
		while(sibling != null && sibling.getEnd().getNext() != treeEnd) {
			if(sibling.getTag() == XmlNames.P2006_SP) {
				ShapeNode props = (ShapeNode)sibling.getChild(XmlNames.P2006_NVSPPR, 0);
				if(props != null) {
					PropertyValue v2 = ((ShapeNode)props.getChild(XmlNames.P2006_CNVPR, 0)).getProperty(PropNames.PR_P2006_CNVPR_ID);
					
					if(this.shapeId == (Integer)v2.getValue()) {
						shapeNode = (ShapeNode)sibling;
						this.bodyEnd = (this.bodyNode = sibling.getChild(XmlNames.P2006_TXBODY, 0)).getEnd();
						this.bodyShape = shapeNode;
						return;
					}
				}
			}
			if(sibling.getTag() == XmlNames.P2006_GRAPHICFRAME) {
				// A graphicFrame's cNvPr is read directly from the sibling, whereas an sp's cNvPr
				// is read through nvSpPr.
				PropertyValue v2 = sibling.getChild(XmlNames.P2006_CNVPR, 0).getProperty(PropNames.PR_P2006_CNVPR_ID);
				if(this.shapeId == (Integer)v2.getValue()) {
					shapeNode = findTableCell(sibling);
					this.bodyEnd = (this.bodyNode = shapeNode.getChild(XmlNames.A2006_TXBODY, 0)).getEnd();
					this.bodyShape = shapeNode;
					return;
				}
			}
			sibling = sibling.getEnd().getNext();
		}
		if(sibling.getTag() == XmlNames.P2006_SP) {
			ShapeNode props = (ShapeNode)sibling.getChild(XmlNames.P2006_NVSPPR, 0);
			if(props != null) {
				PropertyValue v2 = ((ShapeNode)props.getChild(XmlNames.P2006_CNVPR, 0)).getProperty(PropNames.PR_P2006_CNVPR_ID);
				if(this.shapeId == (Integer)v2.getValue()) {
					shapeNode = (ShapeNode)sibling;
					this.bodyEnd = (this.bodyNode = sibling.getChild(XmlNames.P2006_TXBODY, 0)).getEnd();
					this.bodyShape = shapeNode;
					return;
				}
			}
		}
		if(sibling.getTag() == XmlNames.P2006_GRAPHICFRAME) {
			PropertyValue v2 = sibling.getChild(XmlNames.P2006_CNVPR, 0).getProperty(PropNames.PR_P2006_CNVPR_ID);
			if(this.shapeId == (Integer)v2.getValue()) {
				shapeNode = findTableCell(sibling);
				this.bodyEnd = (this.bodyNode = shapeNode.getChild(XmlNames.A2006_TXBODY, 0)).getEnd();
				this.bodyShape = shapeNode;
			}
		}
	}
	
	/**
	 * Hook that subclasses override; syncRange() forwards each text edit here through its
	 * listener.
	 */
	public void onTextEdit(TextRun src) {
		
	}
	
	/**
	 * Records the current selection as indices. A collapsed selection stops there. An expanded
	 * selection has its boundary runs split, so the selection starts and ends on run boundaries.
	 * The edit then runs through TextEditor with the adjusted range.
	 */
	public final void syncRange(ShapeElement shap) {
		TextRange sel = null;
		
		TextRange ch = shap.getTextRange();
		ShapeNode shapeRoot = (ShapeNode)shap.frame.getNode();
		if(ch != null) {
			TextAccess access = TextAccess.of(shapeRoot);
			this.startIndex = access.indexOf(ch.start);
			this.endIndex = access.indexOf(ch.end);
			if(!ch.isExpanded()) {
				return;
			}
		}
		if(ch != null) {
			TextPosition tel = ch.start;
			TextPosition teh = ch.end;
			ShapeNode cn = tel.getNode().getContainer();
			ShapeNode cn2 = cn.getContainer();
			ShapeNode dn = teh.getNode().getContainer();
			ShapeNode dn2 = dn.getContainer();
			int ditr = teh.getOffset();
			boolean b0,b1;
			// b0 marks an end that needs no split, because it is last or its node is empty.
			if(teh.isLast() || teh.getNode().getLength() == 0) {
				b0 = true;
			} else {
				b0 = false;
			}
			// b1 marks a start and end that share the same grand-container, so splitting at the
			// start shifts the end's offset.
			if(cn2 == dn2) {
				b1 = true;
			} else {
				b1 = false;
			}
			
			int svceLen = 0;
			TextRun ctr2 =  null;
			TextPosition tel2 = tel;
			
			if(!tel.isFirst()) {
				ctr2 = new TextRun(cn2);
				int tlen = ctr2.getTextLength();
				ctr2 = ctr2.split(tel.getOffset());
				if(b1) {	
					// Example: tlen 10 and a start offset of 4 leave 6 characters in the split-off
					// run, so svceLen is 4. An end offset of 8 becomes 4 in the new run.
					svceLen = tlen - ctr2.getTextLength();
				} 
				tel2 = ctr2.positionAt(0);
			}
			
			if(ch.isExpanded()) {
				if(!b0) {
					if(b1 && ctr2 != null) {
						dn2 = ctr2.getNode();
						teh.set(ctr2.getTextNode(), ditr-svceLen);
					}
					// The split lands just after the end character: with ditr 8 and svceLen 4, at
					// 5.
					new TextRun(dn2).split(ditr+1-svceLen);
				} else {
					if(b1 && ctr2 != null) {
						int length2 = ctr2.getTextLength();
						teh.set(ctr2.getTextNode(), length2==0 ? 0:length2-1);
					}
				}
				sel = new TextRange(tel2, teh);
			}else {
				if(!b0) {
					if(ctr2 != null) {
						dn2 = ctr2.getNode();
					}
					TextRun ctr3 = new TextRun(dn2);
					ctr3 = ctr3.split(1);
					if(ctr2 != null) {
						teh.set(ctr2.getTextNode(), 0);
					}
				}
				sel = new TextRange(tel2);
			}
		}	
		
		TextEditor.Listener listener = new TextEditor.Listener() {

			@Override
			public final void onStart(TextAccess access) {
				
			}

			@Override
			public final void onCursor(TextCursor cur) {
			}

			@Override
			public final void onTextEdit(TextRun src) {
				ElementTool.this.onTextEdit(src);
			}
		};
		TextEditor.edit(
				shapeRoot, 
				sel, 
				listener);
		shap.setTextRange(sel);
	}
	
	/**
	 * Undoes the tool. It relocates the node as prepare() does, runs the base restore, relayouts
	 * and reselects the target, rebuilds the selection from the indices, and resets the property
	 * that matches the subclass type.
	 */
	public void restore() {
		
		DocumentModel model = (DocumentModel) getHost().context.getDocument().getModel();
	
		if (part != null && part.state == PartState.IN_POOL) {
			PartStore store = (PartStore)model.getStore();
			part = store.loadPart(partName);		
			findShape();
		}
		
		if (this.shapeNode.getPartHolder() == null || this.shapeNode.getPartHolder().getPart() == null) {
			findShape();
		}
		
		super.restore();
	
		if(this.bodyNode != null) {
			ShapeData data = (ShapeData)(this.bodyNode.getView());
			if(data != null) {
				// The body view's cached children are cleared so the invalidation below lays them
				// out afresh.
				data.getChildren().clear();
			}
		}

		// A node that still has a view invalidates the whole layout; one without a view
		// invalidates only itself.
		if (this.shapeNode.getView() != null) {
			Layout layout = (Layout)part.content.getFirst();
			this.getHost().context.getDocument().getModel().invalidate(layout);
		} else {
			this.getHost().context.getDocument().getModel().invalidate(this.shapeNode);
		}
	
		boolean changed = this.selectTarget(
				this.element,
				(ShapeFrame)this.shapeNode.getView());
		
		FrameElement ct = (FrameElement)this.element.context.getSelection();
		
		if(changed) {
			this.element = ct;
		}
		ShapeElement shap = this.getShape(ct);

		ShapeNode node = (ShapeNode)shap.frame.getNode();
		// If the selected element shows a different node or view than the stored one, the stored
		// frame is selected and used.
		if(this.shapeNode != node || (this.shapeNode).getView() != node.getView()) {	
			node = this.shapeNode;
			this.getHost().selectFrame((ShapeFrame)this.shapeNode.getView());
		}
		
		TextAccess access = TextAccess.of(node);
		TextRange ch;
		
		if(startIndex == endIndex && startIndex != -1) {
			ch = new TextRange(access.positionAt(startIndex));
		} else if(startIndex != endIndex){
			TextPosition teh = access.positionAt(startIndex);
			TextPosition tel = access.positionAt(endIndex);
			if(teh != null && tel != null) {
				ch = new TextRange(access.positionAt(startIndex), access.positionAt(endIndex));
			} else {
				// When only one end resolves, a caret goes there. If both branches apply, the end
				// index wins.
				ch = teh == null ? null : new TextRange(teh);
				ch = tel == null ? ch : new TextRange(tel);
			}
		} else {
			ch = null;
		}
	
		if(this instanceof PaintTool) {
			shap.setAutoFit(((PaintTool)this).autoFit);
		} else if(this instanceof LineTool) {
			shap.setAutoFit(((LineTool)this).autoFit);
		} else if(this instanceof OpacityTool) {
			shap.setAutoFit(((OpacityTool)this).autoFit);
		} else if(this instanceof ShapeAutoFitTool) {
			shap.setAutoFit(((ShapeAutoFitTool)this).autoFit);
		} else if(this instanceof SyncTool) {
			shap.setAutoFit(((SyncTool)this).getAutoFit());
		}
			
		if(!(this instanceof ColorTool)) {
			shap.setTextRange(ch);
		} else {
			shap.setTextRange((TextRange)null);
		}
		if(this instanceof ShadowTool) {
			shap.setShadow((Shadow)null);
		}
		if(this instanceof ColorTool) {
			shap.setColor((ColorValue)null);
		}
		if(this instanceof GradientTool) {
			shap.setGradient((Gradient)null);
		}
		if(this instanceof RotationTool) {
			shap.setRotation(0);
		}
		if(this instanceof TextStyleTool) {
			shap.setTextStyle(null);
		}
	}
	
	/**
	 * unknow marks targets that are neither a shape nor a table with an active cell.
	 */
	public static enum Kind{
		shape, cell, unknow
	}
	
}

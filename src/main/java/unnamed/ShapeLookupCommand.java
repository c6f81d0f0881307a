/*
 * Base for shape commands built from a slide node rather than a shape, where the shape is found
 * later by its stored id. locateShapeById walks the slide's shape tree from the element after
 * grpSpPr. It matches sp, pic and cxnSp elements by cNvPr id, and on a match points shape, source
 * node, target node and slide part at it. refreshSlidePart and undo reload the part by name when
 * its holder has gone to the pool, and undo then searches again. shapeId must therefore be set by
 * a subclass before these run.
 */
package unnamed;

public abstract class ShapeLookupCommand extends ShapeCommand
{
	public ShapeLookupCommand(CommandHandler commandHandler, SlideNode shapeHolder)
	{
		// Passing null leaves shapeId at -1 and the slide fields blank, so they are filled here
		// from the given slide node instead.
		super(commandHandler, null);
		this.shapeHolder = shapeHolder;
		slidePartHolder = this.shapeHolder.getRef().getHolder();
		slidePartHolder.setActive(true);
		partName = slidePartHolder.getPartName();
		slideIndex = getContext().getApp().getPresentation().getPptDocument().getSlideList().findSlideIndex(partName);
	}

	/**
	 * Sets shape, source node, target node, slide part and shapeHolder on the first element whose
	 * id equals shapeId; when nothing matches, all of them keep their previous values.
	 */
	public final void locateShapeById()
	{
		Node root = slidePartHolder.getPart().getNode();
		Node spTree = root.getChild(ElementType.P2006_SPTREE, 0);
		Node commonSlideData = spTree.getChild(ElementType.P2006_GRPSPPR, 0);
		// The scan starts at the element that follows grpSpPr in the shape tree.
		Node next = commonSlideData.getCursor().next();
		XmlCursor end = spTree.getCursor();

		// The loop stops when stepping from the current element would give the spTree cursor, so
		// the element it stops on is tested by the three checks after the loop.
		while (next != null && next.getCursor().next() != end)
		{
			if (next.getType() == ElementType.P2006_SP)
			{
				ShapeNode nonVisualShapeProperties = (ShapeNode) next.getChild(ElementType.P2006_NVSPPR, 0);
				if (nonVisualShapeProperties != null)
				{
					ShapeNode nonVisualDrawingProperties = (ShapeNode) nonVisualShapeProperties.getChild(ElementType.P2006_CNVPR, 0);
					Property idProp = nonVisualDrawingProperties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					// The Integer property value is unboxed, so ids compare as int values.
					if (shapeId == (Integer) idProp.getValue())
					{
						shape = (ShapeNode) next;
						setSourceNode(shape);
						setTargetNode(shape.getCursor());
						setSlidePart((ShapeNode) root);
						shapeHolder = (SlideNode) root;
						return;
					}
				}
			}
			if (next.getType() == ElementType.P2006_PIC)
			{
				ShapeNode nonVisualShapeProperties = (ShapeNode) next.getChild(ElementType.P2006_NVPICPR, 0);
				if (nonVisualShapeProperties != null)
				{
					ShapeNode nonVisualDrawingProperties = (ShapeNode) nonVisualShapeProperties.getChild(ElementType.P2006_CNVPR, 0);
					Property idProp = nonVisualDrawingProperties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == (Integer) idProp.getValue())
					{
						shape = (ShapeNode) next;
						setSourceNode(shape);
						setTargetNode(shape.getCursor());
						setSlidePart((ShapeNode) root);
						shapeHolder = (SlideNode) root;
						return;
					}
				}
			}
			// Connector shapes hold their id under nvCxnSpPr, so they need a third branch.
			if (next.getType() == ElementType.P2006_CXNSP)
			{
				ShapeNode nonVisualConnectorShapeProperties = (ShapeNode) next.getChild(ElementType.P2006_NVCXNSPPR, 0);
				if (nonVisualConnectorShapeProperties != null)
				{
					ShapeNode nonVisualDrawingProperties = (ShapeNode) nonVisualConnectorShapeProperties.getChild(ElementType.P2006_CNVPR, 0);
					Property idProp = nonVisualDrawingProperties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == (Integer) idProp.getValue())
					{
						shape = (ShapeNode) next;
						setSourceNode(shape);
						setTargetNode(shape.getCursor());
						setSlidePart((ShapeNode) root);
						shapeHolder = (SlideNode) root;
						return;
					}
				}
			}
			next = next.getCursor().next();
		}
		// The same three element checks, applied to the element the loop stopped on.
		if (next.getType() == ElementType.P2006_SP)
		{
			ShapeNode nonVisualShapeProperties = (ShapeNode) next.getChild(ElementType.P2006_NVSPPR, 0);
			if (nonVisualShapeProperties != null)
			{
				ShapeNode nonVisualDrawingProperties = (ShapeNode) nonVisualShapeProperties.getChild(ElementType.P2006_CNVPR, 0);
				Property idProp = nonVisualDrawingProperties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == (Integer) idProp.getValue())
				{
					shape = (ShapeNode) next;
					setSourceNode(shape);
					setTargetNode(shape.getCursor());
					setSlidePart((ShapeNode) root);
					shapeHolder = (SlideNode) root;
					return;
				}
			}
		}
		if (next.getType() == ElementType.P2006_PIC)
		{
			ShapeNode nonVisualShapeProperties = (ShapeNode) next.getChild(ElementType.P2006_NVPICPR, 0);
			if (nonVisualShapeProperties != null)
			{
				ShapeNode nonVisualDrawingProperties = (ShapeNode) nonVisualShapeProperties.getChild(ElementType.P2006_CNVPR, 0);
				Property idProp = nonVisualDrawingProperties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == (Integer) idProp.getValue())
				{
					shape = (ShapeNode) next;
					setSourceNode(shape);
					setTargetNode(shape.getCursor());
					setSlidePart((ShapeNode) root);
					shapeHolder = (SlideNode) root;
					return;
				}
			}
		}
		if (next.getType() == ElementType.P2006_CXNSP)
		{
			ShapeNode nonVisualConnectorShapeProperties = (ShapeNode) next.getChild(ElementType.P2006_NVCXNSPPR, 0);
			if (nonVisualConnectorShapeProperties != null)
			{
				ShapeNode nonVisualDrawingProperties = (ShapeNode) nonVisualConnectorShapeProperties.getChild(ElementType.P2006_CNVPR, 0);
				Property idProp = nonVisualDrawingProperties.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == (Integer) idProp.getValue())
				{
					shape = (ShapeNode) next;
					setSourceNode(shape);
					setTargetNode(shape.getCursor());
					setSlidePart((ShapeNode) root);
					shapeHolder = (SlideNode) root;
				}
			}
		}
	}

	/**
	 * Only reloads the holder when it is in the pool; unlike undo, it does not search for the
	 * shape again afterwards.
	 */
	public final void refreshSlidePart()
	{
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL)
		{
			PresentationSession presentation = getContext().getApp().getPresentation();
			slidePartHolder = presentation.getPptDocument().loadPart(partName);
		}
	}

	@Override
	public void undo()
	{
		PresentationSession presentation = getContext().getApp().getPresentation();

		// Reload the slide part if it was moved to the pool and look the shape up again
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL)
		{
			slidePartHolder = presentation.getPptDocument().loadPart(partName);
			locateShapeById();
			// After a reload, the selection is set to the reloaded slide's root node.
			getContext().getApp().setSelection((SlideNode) slidePartHolder.getPart().getNode());
		}

		// A shape with no ref or no holder is not attached to a loaded part, so it is searched for
		// again by id.
		if (shape.getRef() == null || shape.getRef().getHolder() == null)
		{
			locateShapeById();
		}
	}
}

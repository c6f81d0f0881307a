/*
 * Takes one sp or pic shape out of its container and puts it back on undo. execute detaches the
 * slide part, finds the shape again by id if needed and stores the index before it in pos. It then
 * removes it from its live container and records the container, previous sibling and frame that a
 * ShapeEditor reports. Last, it marks the slide dirty, updates and refreshes it and attaches the
 * part again. undo reloads and searches as needed, restores through ShapeEditor.apply and
 * reinserts the live shape using pos.
 */
package unnamed;

public final class ShapeReposition extends ShapeCommand
{
	/**
	 * Index of the shape just before the removed one, or -1 when it was first: index 3 gives 2,
	 * index 0 gives -1.
	 */
	private int pos;

	public ShapeReposition(CommandHandler commandHandler, ShapeNode shape)
	{
		super(commandHandler, shape);
	}

	/**
	 * Handles sp and pic elements only; slide part and shapeHolder are set to the root before the
	 * search, so they are set even if no id matches.
	 */
	private void locateShapeById()
	{
		Node root = slidePartHolder.getPart().getNode();
		Node spTree = root.getChild(ElementType.P2006_SPTREE, 0);
		Node commonSlideData = spTree.getChild(ElementType.P2006_GRPSPPR, 0);
		Node next = commonSlideData.getCursor().next();
		XmlCursor end = spTree.getCursor();
		
		setSlidePart((ShapeNode) root);
		shapeHolder = (SlideNode) root;
		// Ends on the element whose next step reaches the spTree cursor; that element is tested
		// after the loop.
		while (next != null && next.getCursor().next() != end)
		{
			if (next.getType() == ElementType.P2006_SP)
			{
				ShapeNode nvSpPr = (ShapeNode) next.getChild(ElementType.P2006_NVSPPR, 0);
				if (nvSpPr != null)
				{
					ShapeNode cNvPr = (ShapeNode) nvSpPr.getChild(ElementType.P2006_CNVPR, 0);
					Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == (Integer) property.getValue())
					{
						shape = (ShapeNode) next;
						setSlidePart((ShapeNode) root);
						shapeHolder = (SlideNode) root;
						setSourceNode(shape);
						setTargetNode(shape.getCursor());
						return;
					}
				}
			}
			if (next.getType() == ElementType.P2006_PIC)
			{
				ShapeNode nvPicPr = (ShapeNode) next.getChild(ElementType.P2006_NVPICPR, 0);
				if (nvPicPr != null)
				{
					ShapeNode cNvPr = (ShapeNode) nvPicPr.getChild(ElementType.P2006_CNVPR, 0);
					Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
					if (shapeId == (Integer) property.getValue())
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
		if (next != null && next.getType() == ElementType.P2006_SP)
		{
			ShapeNode nvSpPr = (ShapeNode) next.getChild(ElementType.P2006_NVSPPR, 0);
			if (nvSpPr != null)
			{
				ShapeNode cNvPr = (ShapeNode) nvSpPr.getChild(ElementType.P2006_CNVPR, 0);
				Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == (Integer) property.getValue())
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
		if (next != null && next.getType() == ElementType.P2006_PIC)
		{
			ShapeNode nvPicPr = (ShapeNode) next.getChild(ElementType.P2006_NVPICPR, 0);
			if (nvPicPr != null)
			{
				ShapeNode cNvPr = (ShapeNode) nvPicPr.getChild(ElementType.P2006_CNVPR, 0);
				Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				if (shapeId == (Integer) property.getValue())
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

	@Override
	public final void execute()
	{
		PresentationSession presentation = this.getContext().getApp().getPresentation();

		// The slide part stays detached for the whole edit and is attached again at the end.
		presentation.getPptDocument().getMemoryManager().detach(slidePartHolder);

		// A shape with no ref or no holder is looked up again by shapeId in the current part.
		if (shape.getRef() == null || shape.getRef().getHolder() == null)
		{
			locateShapeById();
		}

		Shape shapeObj = shape.getAnimatedValue();

		if (shapeObj != null)
		{
			ShapeList container = shapeObj.getParent().getContainer();
			this.pos = ShapeList.indexOf(shapeObj);
			// Shifts to the preceding sibling's index, with 0 turning into -1.
			this.pos = this.pos - 1 >= 0 ? this.pos - 1 : -1;
			container.remove(shapeObj);
		}

		if (shape.getType() == ElementType.P2006_SP)
		{
			ShapeNode nvSpPr = (ShapeNode) shape.getChild(ElementType.P2006_NVSPPR, 0);

			if (nvSpPr != null)
			{
				ShapeNode cNvPr = (ShapeNode) nvSpPr.getChild(ElementType.P2006_CNVPR, 0);
				Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				// shapeId is read again from the shape actually being removed, so a later lookup
				// finds this node.
				this.shapeId = (Integer) property.getValue();
			}
		}

		if (shape.getType() == ElementType.P2006_PIC)
		{
			ShapeNode nvPicPr = (ShapeNode) shape.getChild(ElementType.P2006_NVPICPR, 0);
			if (nvPicPr != null)
			{
				ShapeNode cNvPr = (ShapeNode) nvPicPr.getChild(ElementType.P2006_CNVPR, 0);
				Property property = cNvPr.getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				this.shapeId = (Integer) property.getValue();
			}
		}

		ShapeEditor editor = new ShapeEditor(shape);
		// A null previous editor leaves the source node null.
		ShapeEditor editor2 = editor.getPrevious();
		// Stores the text body target's container as the slide part; undo uses it as the shape's
		// container.
		setSlidePart(editor.getTextBodyTarget().getContainer());
		setSourceNode(editor2 == null ? null : editor2.getSource());
		setTextBody(editor.getFrame());

		// The dirty flag, updateSlide and refreshShape together make the slide show the shape
		// removed.
		this.shapeHolder.getAnimatedValue().setDirty(true);
		this.getContext().getApp().getPptContext().updateSlide(shapeHolder);
		this.getContext().getApp().refreshShape(
			this.shapeHolder.getAnimatedValue());

		presentation.getPptDocument().getMemoryManager().attach(slidePartHolder);
	}

	@Override
	public final void undo()
	{
		PresentationSession presentation = this.getContext().getApp().getPresentation();
		// Detached before any reload, and attached again only at the end of undo.
		presentation.getPptDocument().getMemoryManager().detach(slidePartHolder);

		// Reload the slide part if it was moved to the pool and look the shape up again
		if (slidePartHolder != null && slidePartHolder.getState() == PartState.IN_POOL)
		{
			presentation = this.getContext().getApp().getPresentation();
			this.slidePartHolder = presentation.getPptDocument().loadPart(this.partName);
			this.locateShapeById();
			this.getContext().getApp().setSelection((SlideNode) this.getSlidePart());
		}

		if (this.shape.getRef() == null || this.shape.getRef().getHolder() == null)
		{
			this.locateShapeById();
		}
		
		super.undo();
		// Rebuilds the shape through ShapeEditor.apply from the container, previous sibling and
		// frame recorded by execute.
		ShapeEditor.apply(this.getSlidePart(), (ShapeNode) this.getSourceNode(), (ShapeNode) this.getTextBody().getNode());
		Shape shapeObj = this.getSlidePart().getAnimatedValue();
		if (shapeObj != null)
		{
			ShapeList container = shapeObj.getContainer();

			// A pos of -1 appends the shape; otherwise, for example, pos 2 passes container child
			// 2 with the shape to add.
			if (this.pos == -1)
			{
				container.add(this.shape.getAnimatedValue());
			}
			else
			{
				container.add(container.getChild(this.pos),
					this.shape.getAnimatedValue());
			}
		}

		this.getContext().getApp().refreshShape(
			this.shapeHolder.getAnimatedValue());
		presentation.getPptDocument().getMemoryManager().attach(slidePartHolder);
	}
}

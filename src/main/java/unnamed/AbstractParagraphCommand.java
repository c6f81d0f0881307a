/*
 * Base for undoable edits to a range of paragraphs in one slide shape. The constructor records the
 * shape's part key, its cNvPr id and the index range of the chosen paragraphs, and marks the slide
 * part as pooled. Subclasses call prepareForEdit before changing paragraphs and finishEdit after.
 * Undo reloads the part when it sits in the pool, finds the shape again by id, and rebuilds the
 * paragraph list from the index range, so the list points at nodes of the current part.
 */
package unnamed;

import java.util.ArrayList;

public abstract class AbstractParagraphCommand extends SlideCommand
{
	/**
	 * Positions of the first and last chosen paragraph, as ParagraphCollector counts them; they
	 * stay -1 until the constructor sets them, and are used to collect the same range again after
	 * a reload.
	 */
	protected int firstIndex = -1;
	protected int lastIndex = -1;
	SlidePartHolder pooledShape = null;
	/**
	 * The shape's cNvPr id, which relocateShape matches against; it stays -1 when the shape has no
	 * nvSpPr child.
	 */
	int shapeId = -1;
	protected ShapeNode shape = null;
	protected String shapeKey = "";	
	protected ArrayList<ParagraphNode> paragraphs;
	
	/**
	 * The list must not be empty: its first entry gives the shape and the start of the range, its
	 * last entry the end, and get(0) throws on an empty list.
	 */
	public AbstractParagraphCommand(CommandHandler context,
			ArrayList<ParagraphNode> paragraphs)
	{
		super(context);
		this.paragraphs = paragraphs;
		shape = (ShapeNode)this.paragraphs.get(0).getAncestor(ElementType.P2006_SP);
		pooledShape = shape.getSlidePart().getPartHolder();
		// Once the part's state is IN_POOL, prepareForEdit and undo load it again by shapeKey.
		pooledShape.setPooled(true);
		shapeKey = this.paragraphs.get(0).getAncestor(ElementType.P2006_SP).getSlidePart().getPartHolder().getKey();
		slideIndex = this.getContext().getApp().getSession().getPptDocument().
				getSlideList().findSlideIndex(shapeKey);
		if (shape != null)
		{
			ShapeNode nvsp = (ShapeNode)shape.getChild(ElementType.P2006_NVSPPR, 0);
			if (nvsp != null)
			{
				Property property = ((ShapeNode)nvsp.getChild(ElementType.P2006_CNVPR, 0)).getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				shapeId = (Integer)property.getValue();
			}
			Node bodyNode = shape.getChild(ElementType.P2006_TXBODY, 0);
			setSourceNode(bodyNode);
			setTargetNode(bodyNode.getCursor());
		}
		//Determine range for this paragraph list
		ParagraphCollector paragraphCollector = new ParagraphCollector(shape);
		firstIndex = paragraphCollector.indexOf(this.paragraphs.get(0));
		lastIndex = paragraphCollector.indexOf(this.paragraphs.get(this.paragraphs.size() - 1));
	}
	
	/*
	 * Finds the shape with the saved id in the slide's shape tree
	 * and collects the paragraphs from it again
	 */
	private void relocateShape()
	{
		// Scans the shape tree's children after grpSpPr for an sp whose cNvPr id equals shapeId.
		// On a match it rebinds shape, the source and target nodes and the slide part, then
		// collects firstIndex..lastIndex again. With no match, shape and paragraphs are left
		// unchanged.
		Node spTree = pooledShape.getSlidePart().getSlideNode().getChild(ElementType.P2006_SPTREE, 0);
		Node firstChildNode = spTree.getChild(ElementType.P2006_GRPSPPR, 0);
		Node currentNode = firstChildNode.getCursor().getNext();
		XmlCursor endCursor = spTree.getCursor();
		while((currentNode != null) && 
				(currentNode.getCursor().getNext() != endCursor))
		{
			if(currentNode.getType() != ElementType.P2006_SP)
			{
				currentNode = currentNode.getCursor().getNext();
				continue;
			}
			ShapeNode nvsp = 
					(ShapeNode)currentNode.getChild(ElementType.P2006_NVSPPR, 0);
			if(nvsp != null)
			{
				Property idProperty = 
						((ShapeNode)nvsp.getChild(ElementType.P2006_CNVPR, 0)).
								getProperty(PropertyKey.PR_P2006_CNVPR_ID);
				int childId = (Integer)idProperty.getValue();
				if (shapeId == childId)
				{
					shape = (ShapeNode)currentNode;
					Node bodyNode = currentNode.getChild(ElementType.P2006_TXBODY, 0);
					setSourceNode(bodyNode);
					setTargetNode(bodyNode.getCursor());
					this.setSlidePart(shape);
					paragraphs = 
						new ParagraphCollector(
							shape).collectRange(firstIndex, lastIndex);
					return;
				}
			}
			currentNode = currentNode.getCursor().getNext();
		}
		// The loop exits without checking the node whose next is the end cursor, so that last node
		// gets the same id check here.
		if((currentNode == null) || (currentNode.getType() != ElementType.P2006_SP))
			return;
		ShapeNode nvsp = 
				(ShapeNode)currentNode.getChild(ElementType.P2006_NVSPPR, 0);
		if (nvsp != null)
		{
			Property idProperty = 
					((ShapeNode)nvsp.getChild(ElementType.P2006_CNVPR, 0)).
							getProperty(PropertyKey.PR_P2006_CNVPR_ID);
			int childId = (Integer)idProperty.getValue();
			if (shapeId == childId)
			{
				shape = (ShapeNode)currentNode;
				Node bodyNode = currentNode.getChild(ElementType.P2006_TXBODY, 0);
				this.setSourceNode(bodyNode);
				this.setTargetNode(bodyNode.getCursor());
				this.setSlidePart(shape);
				paragraphs = 
					new ParagraphCollector(
							shape).collectRange(firstIndex, lastIndex);
				return;
			}
		}
	}
	
	
	public final void prepareForEdit()
	{
		// Only a part in the pool is reloaded; the shape is then found again, locked, its slide
		// selected, and it is made the context if it is not already.
		if((pooledShape != null) && 
				(pooledShape.getState() == PartState.IN_POOL))
		{
			pooledShape = this.getContext().getApp().getSession().getPptDocument().
				loadPart(shapeKey);
			this.relocateShape();
			this.lockShape();
			this.getContext().getApp().
				setSelection(
					(SlideNode)shape.getSlidePart().getSlideNode());
			ShapeNode contextShape = (ShapeNode)this.getContext().getContext().
					getNode();
			if (shape != contextShape)
				this.getContext().setContext(shape.getContent());
		}
		//Collect the paragraphs again
		ParagraphCollector paragraphCollector = new ParagraphCollector(shape);
		// The range is collected again on every call, so subclasses edit nodes of the current
		// shape.
		paragraphs.clear();
		paragraphs = paragraphCollector.collectRange(firstIndex, lastIndex);
		this.getContext().getApp().refreshShape(shape.getContent());
	}
	public final void finishEdit()
	{
		this.lockShape();
		shape.getContent().setLocked(true);
		shape.getContent().setSelectable(true);
		shape.getContent().setEditable(true);
		this.getContext().getApp().getPptContext().refresh(shape);
		// the text laid out again (centred, spaced): a selected range is drawn where it now stands
		if (this.getContext() instanceof TextSelectTool && ((TextSelectTool) this.getContext()).getTextSelection() != null
				&& ((TextSelectTool) this.getContext()).getTextSelection().isRange())
			((TextSelectTool) this.getContext()).applySelection(((TextSelectTool) this.getContext()).getTextSelection());
	}
	
	@Override
	public void undo()
	{
		PresentationSession session = this.getContext().getApp().getSession();
		// Reloads a pooled part as prepareForEdit does, and also relocates when the shape has lost
		// its slide part or part holder. Subclasses call this before restoring their saved values.
		if((pooledShape != null) && 
				(pooledShape.getState() == PartState.IN_POOL))
		{
			pooledShape = session.getPptDocument().
				loadPart(shapeKey);
			this.relocateShape();
		}
		if((shape.getSlidePart() == null) || 
				(shape.getSlidePart().getPartHolder() == null))
			this.relocateShape();
		this.getContext().getApp().
			setSelection((SlideNode)shape.getSlidePart().getSlideNode());
		this.getContext().getApp().getPptContext().refresh(shape);
		ShapeNode contextShape = (ShapeNode)this.getContext().getContext().
				getNode();
		if (shape != contextShape)
			this.getContext().setContext(shape.getContent());
		//reset the paragraph
		ParagraphCollector paragraphCollector = new ParagraphCollector(shape);
		paragraphs.clear();
		paragraphs = paragraphCollector.collectRange(firstIndex, lastIndex);
		this.getContext().getApp().refreshShape(shape.getContent());
	}
}

package unnamed;

public abstract class AbstractBulletCommand extends SlideCommand
{
	/*
	 * Levels and indents of the targets, indexed like the paragraphs
	 * array, saved so they can be restored on undo
	 */
	protected int[] paragraphLevels;
	protected int[] paragraphIndents;
	protected BulletDefaults bulletDefaults;
	private ParagraphShape[] targets;
	private TextBodyWriter[] paragraphs;
	/*
	 * The saved bullet value of each target, depending on its bullet type
	 */
	Object[] bulletValues;
	/*
	 * The saved bullet of each target, its type with its value, and its bullet font
	 */
	BulletProperties[] savedBullets;
	String[] bulletFonts;
	
	/**
	 * init() runs from this constructor, so a subclass override of init() runs before that
	 * subclass's constructor body.
	 */
	public AbstractBulletCommand(CommandHandler context, ParagraphShape[] paragraphs)
	{
		super(context);
		targets = paragraphs;
		init();
	}
	
	/*
	 * Locks the shape and refreshes the selected shape
	 */
	private void commitChanges()
	{
		lockShape();
		ShapeNode node = getContext().getApp().getSelection();
		getContext().getApp().getPptContext().refresh(node);
	}

	/*
	 * Restores the bullets in undo()
	 */
	protected abstract void updateBullets();
	
	protected final TextBodyWriter[] getParagraphs()
	{
		return paragraphs;
	}
	
	protected final ParagraphShape[] getTargets()
	{
		return targets;
	}
	
	/*
	 * Abstract methods for setting the level on undo() and execute()
	 */
	protected abstract void applyLevelAt(TextBodyWriter tbw, int i);
	protected abstract void applyFromTarget(TextBodyWriter tbw, ParagraphShape t, int level);
	protected abstract void applyFromStyle(TextBodyWriter tbw, SlideParagraphProperties p, int level);
	
	/*
	 * Every target is eligible unless a subclass says otherwise
	 */
	boolean isEligible(ParagraphShape p)
	{
		return true;	
	}
	
	@Override
	public final boolean canExecute()
	{
		boolean canExec = true;
		// The loop stops at the first ineligible target. With no targets this returns true.
		for(int p = 0; p < targets.length && canExec; p++)
		{
			canExec &= isEligible(targets[p]);
		}
		return canExec;
	}
	
	
	
	/* 
	 * Applies the properties of the target level to every paragraph,
	 * then the settings of each target itself
	 */
	@Override
	public final void execute()
	{
		for(int p = 0; p < targets.length; p++)
		{
			/*
			 * Look for a paragraph of the group at the target level;
			 * without one, the bullet defaults of that level are used.
			 */
			ShapeBox groupNode = (ShapeBox) getContext().getContext();
			int level = targetLevel(p);
			
			// the paragraphs stand in the group's text frame, its first shape child
			Node parentNode = groupNode.getShapeChildren().getFirst().getNode();
			Node pNode = parentNode.getChild(ElementType.A2006_P, 0);
			NodeCursor pCursor = new NodeCursor(pNode);
			SlideParagraphProperties pp = null;
			
			// Walks the group's paragraphs from the first one. It stops at the first paragraph
			// whose level equals the target level, or at the first sibling that is not a
			// paragraph.
			while(true)
			{
				ParagraphShape ap = (ParagraphShape)pCursor.getNode().getContent();
				if(ap.getProperties().getLevel() ==  level)
				{
					pp = ap.getProperties();
					break;
				}
				pCursor.moveToParent();
				pCursor.next();
				
				if(pCursor.getNode().getType() != ElementType.A2006_P)
				{
					pp = null;
					break;
				}
			}
			// No paragraph in the group has the target level, so the bullet defaults of that level
			// are used.
			if(pp == null)
				pp = bulletDefaults.getLevelProperties(targetLevel(p));
			
			// The last argument is the target index p, not a level. Subclasses use it to index
			// paragraphLevels.
			applyFromStyle(paragraphs[p], pp, p);
		}
		// This pass runs only after every target has had its style applied, so each target's own
		// settings are written last.
		for(int p = 0; p < targets.length; p++)
			applyFromTarget(paragraphs[p], targets[p], p);
		commitChanges();
	}
	
	/*
	 * The level a target moves to, depending on the operation
	 */
	protected abstract int targetLevel(int i);
	
	
	/*
	 * Creates the writers for every paragraph targeted and saves
	 * their levels, indents and bullets
	 */
	void init()
	{
		int size = targets.length;
		paragraphs = new TextBodyWriter[size];
		paragraphLevels = new int[size];
		paragraphIndents = new int[size];
		bulletValues = new Object[size];
		savedBullets = new BulletProperties[size];
		bulletFonts = new String[size];
		for (int p = 0; p < size; p++)
		{
			ParagraphShape target = targets[p];
			paragraphs[p] = new TextBodyWriter((ShapeNode)target.getNode());
			paragraphLevels[p] = target.getProperties().getLevel();
			paragraphIndents[p] = target.getProperties().getIndent();
			BulletProperties bullets = target.getProperties().getBulletProperties();
			savedBullets[p] = bullets;
			bulletFonts[p] = target.getProperties().getBulletFontName();
			// Any bullet type not listed here leaves a null in bulletValues.
			switch(bullets.getBulletType())
			{
				case TextBulletType_buNone:
					bulletValues[p] = bullets.getNoneValue();
					break;
				case TextBulletType_buAutoNum:
					bulletValues[p] = bullets.getAutoNumScheme();
					break;
				case TextBulletType_buChar:
					bulletValues[p] = bullets.getCharValue();
					break;
				case TextBulletType_buBlip:
					bulletValues[p] = bullets.getBlipValue();
					break;
			}
		}
		/*
		 * The bullet defaults come from the first shape child of the
		 * group in context
		 */
		ShapeBox groupNode = (ShapeBox) getContext().getContext();
		// The group in context must have at least one shape child, and that child must be a
		// TextFrameShape.
		TextFrameShape firstShape = (TextFrameShape) groupNode.getShapeChildren().getFirst();
		bulletDefaults = firstShape.getBulletDefaults();
	}

	
	/* 
	 * Restores the bullets and then the level of every target
	 */
	@Override
	public final void undo()
	{
		// The superclass undo runs first. Then bullets are restored, and then levels, so the saved
		// levels are the final state.
		super.undo();
		updateBullets();
		for(int p = 0; p < targets.length; p++)
			applyLevelAt(paragraphs[p], p);
		commitChanges();
	}
	
}

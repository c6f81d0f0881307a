package unnamed;

public final class ChangeBulletCommand extends AbstractBulletCommand
{
	private BulletProperties bulletProperties;
	private String bulletFontName;
	private ParagraphShape[] sourceTargets;
	
	public ChangeBulletCommand(TextSelectTool context, ParagraphShape[] p, 
			String name, BulletProperties bp)	
	{	
		super(context, p);
		this.bulletProperties = bp;
		this.bulletFontName = name;
		// This is the same array the superclass holds as its targets.
		this.sourceTargets = p;
	}
	
	private void setBulletType(TextBodyWriter tbw, BulletType type, 
			final boolean changed)
	{
		Node paragraph = tbw.getParagraph();
		Node pp = paragraph.getChild(ElementType.A2006_PPR, 0);
		// When the paragraph has no pPr, one is inserted into the paragraph's run list at a cursor
		// on the paragraph's next node.
		if(pp == null)
		{
			//Create the pPr node when the paragraph has none
			NodeCursor cursor = new NodeCursor(paragraph.getNext());
			TextRunList runList = paragraph.getRunList();
			pp = runList.insertChild(cursor,ElementType.A2006_PPR);
		}
		// The bullet element and buFont are taken out only when the bullet type
		// changes. Any child that is missing is skipped.
		if(changed)
		{
			//Take out the bullet element of the given type and the
			//bullet font
			ShapeNode adopted = null;
			switch(type)
			{
				case TextBulletType_buNone: 
					adopted = (ShapeNode)
					pp.getChild(ElementType.A2006_BUNONE,0);
					break;
				case TextBulletType_buChar:
					adopted = (ShapeNode)
					pp.getChild(ElementType.A2006_BUCHAR,0);
					break;
				case TextBulletType_buAutoNum:
					adopted = (ShapeNode)
					pp.getChild(ElementType.A2006_BUAUTONUM,0);
					break;
					
				case TextBulletType_buBlip:
					adopted = (ShapeNode)
					pp.getChild(ElementType.A2006_BUBLIP,0);
					break;
			}
			TextRunList trl = pp.getRunList();
			if(adopted != null)
				trl.moveRange(new NodeCursor(new TextRunList()), adopted, adopted.getEnd().getNextSibling());
			adopted = (ShapeNode)
						pp.getChild(ElementType.A2006_BUFONT,0);
			if(adopted != null)
				trl.moveRange(new NodeCursor(new TextRunList()), adopted, adopted.getEnd().getNextSibling());
		}
	}
	
	
	@Override
	protected final void updateBullets()
	{
		// Each target gets back the bullet, bullet font and type saved in init(); its bullet of the
		// new type is taken out first.
		ParagraphShape[] targets = sourceTargets;
		for(int i = 0; i < targets.length; i++)
		{
			ParagraphShape source = targets[i];
			int level = source.getProperties().getLevel();
			TextBodyWriter tbw = 
				new TextBodyWriter(
						(ShapeNode)source.getNode());
			BulletProperties bp = savedBullets[i];
			BulletType srcType = 
					bp.getBulletType();
			BulletType destType = 
					bulletProperties.getBulletType();
			String fontName = bulletFonts[i];
			
			// The target type goes to setBulletType. setBullet then writes back the saved
			// type and font at the source's level.
			setBulletType(tbw, destType, srcType != destType);
			tbw.setBullet( srcType, fontName, bp, level);
		}
	}
	
	
	/*
	 * Nothing to do here for these
	 */
	
	@Override
	protected final void applyLevelAt(TextBodyWriter tbw, int level){}
	
	
	
	/*
	 * Sets the new bullet on the target at its own level
	 */
	@Override
	protected final void applyFromTarget(TextBodyWriter tbw, 
			ParagraphShape t, int level)
	{
		final int dlevel = t.getProperties().getLevel();
		BulletType bt = 
				t.getProperties().getBulletProperties().getBulletType();
		BulletType bb = 
			bulletProperties.getBulletType();
		// This passes the target's current type, while setBullet writes the new one.
		setBulletType(tbw, bt, bt != bb);
		tbw.setBullet(bb, bulletFontName, bulletProperties, dlevel);
	}
	
	/*
	 * Nothing to do here
	 */
	
	@Override
	protected final void applyFromStyle(TextBodyWriter tbw, 
			SlideParagraphProperties pp, int level){}
	
	
	/*
	 * Our target level depends on operation
	 */
	@Override
	protected final int targetLevel(int level)
	{
		// Changing a bullet never moves a paragraph to another level.
		return paragraphLevels[level];
	}
}

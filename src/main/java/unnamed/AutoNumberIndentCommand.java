package unnamed;

import java.util.Stack;

/**
 * This class holds the functionality for auto-numbered indent,
 * where the numbering scheme of a target is taken from the
 * auto-numbered paragraphs next to it.
 */
public abstract class AutoNumberIndentCommand extends AbstractBulletCommand
{
	/*
	 * The overridden method to handle auto-numbered bullets
	 */
	@Override
	protected final void updateBullets()
	{
		// Targets that were auto-numbered get back the scheme saved for them in init().
		for(int i = 0; i < getTargets().length; i++)
		{
			if(getTargets()[i].getProperties().getBulletProperties().
					getBulletType() == BulletType.TextBulletType_buAutoNum)
			{
				getParagraphs()[i].
					setNumbering((NumberingScheme)bulletValues[i]);
			}
		}
		// Each following paragraph renumbered in applyFromTarget gets back the scheme it had when
		// it was pushed. This also empties the stack before the next execute.
		while(autoNumberStack.size() > 0)
		{
			AutoNumberEntry e = (AutoNumberEntry)autoNumberStack.pop();
			e.paragraph.setNumbering(e.bulletValue);
		}
		
	}
	
	/*
	 * For an auto-numbered target, takes the numbering scheme from the
	 * auto-numbered paragraphs before and after it at the same level
	 */
	@Override
	protected final void applyFromTarget(TextBodyWriter tbw, 
			ParagraphShape t, int level)
	{
		NumberingScheme bulletValue = null;
		// Only auto-numbered targets are renumbered. The parameter level is the target index, not
		// a level.
		if(t.getProperties().getBulletProperties().
				getBulletType() == BulletType.TextBulletType_buAutoNum)
		{
			//First we do backwards
			ParagraphShape lastPrev = 
				(ParagraphShape)tbw.
					getParagraph().getContent().getPrevious();
			{
				ParagraphShape p = lastPrev;
				// Going backwards, deeper paragraphs are skipped. The walk stops at the first
				// same-level paragraph, whose scheme is taken, or at a shallower or
				// non-auto-numbered paragraph.
				while((p != null) && 
					((p.getProperties().getBulletProperties().
							getBulletType() == BulletType.TextBulletType_buAutoNum)))
				{
					final AutoNumberEntry e = new AutoNumberEntry(p);
					final boolean matchLevels = paragraphLevels[level] == e.level;
					final boolean notNext = 
						paragraphLevels[level] < e.level;
					if(matchLevels)
					{
						bulletValue = e.bulletValue;
						break;
					}
					else if(notNext)
					{
						p = (ParagraphShape)p.getPrevious();
						continue;
					}
					break;
				}
			}
			
			//THEN we do forwards
			{
				NumberingScheme nextBulletValue = null;
				ParagraphShape p = 
						(ParagraphShape)tbw.
							getParagraph().getContent().getNext();
				// Going forwards, other targets and deeper paragraphs are skipped. Each same-level
				// paragraph is pushed once, and the scheme of the last one seen is kept.
				while((p != null) && 
						((p.getProperties().getBulletProperties().
								getBulletType() == 
									BulletType.TextBulletType_buAutoNum)))
				{
					final AutoNumberEntry e = new AutoNumberEntry(p);
					final boolean matchLevels = paragraphLevels[level] == e.level;
					final boolean equalOrMore = 
						paragraphLevels[level] < e.level;
					
					boolean isTarget;
					if(matchLevels)
					{
						isTarget = false;
						ParagraphShape[] targets = getTargets();
						for(int i = 0; i < targets.length; i++)
						{
							if( p == targets[i])
							{
								isTarget = true;
								break;
							}
						}
						if(isTarget)
						{
							p = (ParagraphShape)p.getNext();
							continue;
						}
						else
						{
							nextBulletValue = p.getProperties().getBulletProperties().
										getAutoNumScheme();
							boolean exists = false;
							//Only add paragraphs not yet on the stack
							for(int st = 0; st < autoNumberStack.size(); st++)
							{
								AutoNumberEntry ent = (AutoNumberEntry)
								autoNumberStack.get(st);
								// Duplicates are detected by node identity, so a paragraph reached
								// from several targets is restored only once.
								if(ent.
										target.
											getNode() ==
										p.getNode())
									exists = true;
							}
							if(!exists)
								autoNumberStack.add(
										new AutoNumberEntry(p));
							p = (ParagraphShape)p.getNext();
							continue;
						}
					}
					else if(equalOrMore)
					{
						p = (ParagraphShape)p.getNext();
						continue;
					}
					break;
				}
				/*
				 * Apply the scheme found before the target; when only the
				 * following paragraphs have one, use theirs
				 */
				if(bulletValue == null && nextBulletValue == null)
					return;
				else if(bulletValue != null && nextBulletValue != null)
				{
					tbw.setNumbering(bulletValue);
					for(int ix = 0; ix < autoNumberStack.size(); ix++)
					{
						AutoNumberEntry entry = (AutoNumberEntry)autoNumberStack.get(ix);
						entry.paragraph.setNumbering(bulletValue);
					}
					return;
				}
				else
				{
					if(bulletValue == null)
						tbw.setNumbering(nextBulletValue);
					else if(nextBulletValue == null)
						tbw.setNumbering(bulletValue);
					return;
				}
			}
		}
	}
	
	/*
	 * The offsets of the nine levels from the bullet defaults, and the
	 * following paragraphs whose numbering was changed
	 */
	int[] levelWidths;
	private Stack autoNumberStack;
	
	@Override
	final void init()
	{
		// super.init() must run first because it sets bulletDefaults.
		super.init();
		levelWidths = new int[9];
		autoNumberStack = new Stack();
		// Nine levels, 0..8, matching the range that targetLevel keeps to.
		for(int i = 0; i < 9; i++)
		{
			LevelDefinition level = bulletDefaults.getLevelDefinition(i);
			levelWidths[i] = level.getOffset();
		}
	}
	
	public AutoNumberIndentCommand(CommandHandler context, ParagraphShape[] p)
	{
		super(context, p);
	}
	
	private static final class AutoNumberEntry
	{
		/*
		 * The level and numbering scheme from the paragraph's pPr,
		 * the paragraph shape and a writer for it
		 */
		int level;
		ParagraphShape target;
		NumberingScheme bulletValue;
		TextBodyWriter paragraph;
		AutoNumberEntry(ParagraphShape p)
		{
		    Node childProperty = 
		            p.getNode().getChild(ElementType.A2006_PPR, 0);
		    {
		        // When the lvl property is empty, the level counts as 0.
		        Property property = childProperty.getProperty(PropertyKey.PR_A2006_TXPPR_LVL);
		        this.level = property.empty() ? 0 : (Integer) property.getValue();
            }
			target = p;
			// The paragraph must have a pPr with a buAutoNum child.
			this.bulletValue = (NumberingScheme)
				childProperty.getChild(ElementType.A2006_BUAUTONUM, 0).
					getProperty(PropertyKey.PR_A2006_BUAUTONUM_TYPE).getValue();
			paragraph = 
				new TextBodyWriter((ShapeNode)target.getNode());
		}
	}
}

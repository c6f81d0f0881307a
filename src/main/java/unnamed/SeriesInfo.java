/*
 * Fills a chart series' index, order, name and shape properties by walking reader.cursor through
 * idx, order, tx and spPr in that order. Empty attributes leave index and order at -1 and name at
 * null. A mismatched element only asserts and leaves the cursor for the next check.
 */
package unnamed;

/**
 * Series info
 * 
 */
public class SeriesInfo
{
	/** Series index */	
	public int index = -1;
	
	/** Series order */
	public int order = -1;
	
	/** Series name */
	public String name = null;	

	/** Shape properties */
	public ShapeProperties spPr = null;
	
	/**
	 * Parse series
	 */
	public static void parseSeries(ChartReader reader, SeriesInfo series)
	{
		if (reader.cursor.getNode().getType() != ElementType.C2006_IDX)
		{
			assert(false);
		}
		else
		{
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_IDX_VAL);
			if (!prop.empty())
				series.index = (Integer) prop.getValue();
			
			reader.cursor.moveToParent();
			reader.cursor.next();
		}
		
		if (reader.cursor.getNode().getType() != ElementType.C2006_ORDER)
		{
			assert(false);
		}
		else
		{
			Property prop = reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_ORDER_VAL);
			if (!prop.empty())
				series.order = (Integer) prop.getValue();
			
			reader.cursor.moveToParent();
			reader.cursor.next();
		}
	
		if (reader.cursor.getNode().getType() != ElementType.C2006_TX)
		{
			assert(false);
		}
		else
		{
			// tx is entered and must hold a strRef whose formula is skipped; the name comes only
			// from its string cache.
			reader.cursor.next();
			if (reader.cursor.getNode().getType() != ElementType.C2006_STRREF)
			{
				assert(false);
			}
			else
			{
				reader.cursor.next();
				if (reader.cursor.getNode().getType() != ElementType.C2006_F)
				{
					assert(false);
				}
				else
				{
					reader.cursor.moveToParent();
					reader.cursor.next();
				}
				
				if (reader.cursor.getNode().getType() != ElementType.C2006_STRCACHE)
				{
					assert(false);
				}
				else
				{
					reader.cursor.next();
					// skip "PtCount"
					if (reader.cursor.getNode().getType() == ElementType.C2006_PTCOUNT)
					{
						reader.cursor.moveToParent();
						reader.cursor.next();
					}
					
					// Only one pt is read. Its text, reached by entering pt and its value element,
					// becomes the series name, and the three nexts after it leave the text, the
					// value element and pt.
					if (reader.cursor.getNode().getType() == ElementType.C2006_PT)
					{
						reader.cursor.getNode().getProperty(PropertyKey.PR_C2006_PT_IDX);
						reader.cursor.next();
						reader.cursor.next();
						series.name = ((TextNode2) reader.cursor.getNode()).getText();
						reader.cursor.next();
						reader.cursor.next();
						reader.cursor.next();
					}
					// Leaves strCache.
					reader.cursor.next();
				}
				// Leaves strRef.
				reader.cursor.next();
			}
			
			// skip "V"
			if (reader.cursor.getNode().getType() != ElementType.C2006_V)
			{
				assert(false);
			}
			else
			{
				reader.cursor.moveToParent();
				reader.cursor.next();
			}
			// leave tx
			reader.cursor.next();
		}
				
		if (reader.cursor.getNode().getType() != ElementType.C2006_SPPR)
		{
			assert(false);
		}
		else
		{
			// Each call replaces any earlier spPr with a new object, unlike Axis, which reuses its
			// existing one.
			series.spPr = new ShapeProperties();
			ShapeProperties.parse(reader, series.spPr);
		}
	}
}

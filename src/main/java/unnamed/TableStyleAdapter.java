/*
 * Wraps one TableStyleOverrideElement and answers each getter from it. It wraps the cell and table
 * property elements in adapter objects and maps the style type to a TableRegion. A lookup that
 * finds a value stores it in a field. A null result is not stored, so later calls query the
 * element again.
 */
package unnamed;

/**
 * Presents a TableStyleOverrideElement as a TableStyleOverride. Most derived objects are built on first
 * request and then reused.
 */
public final class TableStyleAdapter extends TableStyleOverride
{
	/**
	 * The wrapped element; every getter calls a method on it, so a null element makes them throw
	 * NullPointerException.
	 */
	private TableStyleOverrideElement m_oThis	= null;
	
	private DefaultParagraphProperties	paragraphProperties	= null;
	private TableProperties			tableProperties	        = null;
	private TableBase2				tableBase	            = null;
	private TableRegion				            region	    = null;
    
    
    public TableStyleAdapter(TableStyleOverrideElement tableStyleOverride)
    {
        super();
        // TableRegion's registry is static and shared, so it is filled only when absent, binding 1
        // to 13 to the regions in the order listed here, for example 2 to FIRST_ROW and 13 to
        // SW_CELL.
        if (!TableRegion.isInitialized())
        {
            TableRegion.initRegistry();
            TableRegion.WHOLE_TABLE .register(1);
            TableRegion.FIRST_ROW   .register(2);
            TableRegion.LAST_ROW    .register(3);
            TableRegion.FIRST_COL   .register(4);
            TableRegion.LAST_COL    .register(5);
            TableRegion.BAND_1_VERT .register(6);
            TableRegion.BAND_2_VERT .register(7);
            TableRegion.BAND_1_HORZ .register(8);
            TableRegion.BAND_2_HORZ .register(9);
            TableRegion.NE_CELL     .register(10);
            TableRegion.NW_CELL     .register(11);
            TableRegion.SE_CELL     .register(12);
            TableRegion.SW_CELL     .register(13);
        }
        this.m_oThis = tableStyleOverride;
        this.paragraphProperties = null;
        this.tableProperties = null;
        this.tableBase = null;
        this.region = null;
    }

    @Override
	public final RunProperties3 getThemeRef()
    {
        // Not cached: each call asks the element again.
        return m_oThis.getRPr();
    }

    @Override
	public final DefaultParagraphProperties getFontSpec()
    {
        if (null != paragraphProperties)
        {
            return paragraphProperties;
        }
        else
        {
            return (paragraphProperties = m_oThis.getPPr());
        }
    }

    @Override
	public final TableBase2 getShading()
    {
        if (null != tableBase)
        {
            return tableBase;
        }
        else
        {
            // A non-null cell properties element is wrapped once, and that TableBaseAdapter is
            // returned on later calls.
            TableCellPropertiesElement tBase = m_oThis.getTcPr();
            return (null != tBase)
                  ? (tableBase = new TableBaseAdapter(tBase))
                  : null;
        }
    }

    @Override
	public final TableProperties getTableProperties()
    {
        if (null != tableProperties)
        {
            return tableProperties;
        }
        else
        {
            TablePropertiesElement tProp = m_oThis.getTblPr();
            return (null != tProp)
                  ? (tableProperties = new DrawingBase(tProp))
                  : null;
        }
    }

    @Override
	public final TableRegion getRegion()
    {
        if (null != region)
        {
            return region;
        }
        else
        {
            // The type's index goes unchanged to TableRegion.forValue; a null type returns null
            // and is looked up again on the next call.
            StyleType.StyleTypeKind st = m_oThis.getType();
            if (null != st)
            {
                region = TableRegion.forValue(st.index);
                return region;
            }
            else
                return null;
        }
    }
}

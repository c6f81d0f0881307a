package unnamed;

/**
 * Handles a style element that carries its own font, fill and border children.
 *
 * <p>Records which of those children were present and reports the matching
 * indexes to the style target when the element ends.</p>
 */
public final class TextStyleContext extends ContextHandler
{
    /**
     * Each flag records whether the matching child element appeared. They are reset in onStart
     * because one instance serves every style element.
     */
    private boolean hasFirstIndex;
    private boolean hasSecondIndex;
    private boolean hasThirdIndex;
    private StyleTarget target;
    private FillContext fillContext;
    private BorderHandler borderContext;
    private FontContext fontContext;


    /**
     * Creates a new text style context.
     * 
     * @param workbook Workbook containing the styles
     * @param target Target for style output
     */
    public TextStyleContext(final SheetBook workbook, final StyleTarget target)
    {
        this.target = target;
        this.fillContext = new FillContext(workbook, target);
        this.borderContext = new BorderHandler(workbook, target);
        // Built without a target, so this font context never adds fonts to a table itself. It only
        // fills the writer handed to it in getChild.
        this.fontContext = new FontContext(workbook);
    }


    /**
     * Initializes text style processing for a new style element.
     * Resets index tracking flags.
     * 
     * @param uri Element token
     * @param attrs Element attributes
     */
    @Override
    public final void onStart(final int uri, final PropertyNode attrs)
    {
        this.hasFirstIndex = false;
        this.hasSecondIndex = false;
        this.hasThirdIndex = false;
    }


    /**
     * Finalizes text style processing and creates index references.
     * Records which style components were defined for this text style;
     * a missing component gets -1.
     * 
     * @param uri Element token
     */
    @Override
    public final void onEnd(final int uri)
    {
        IndexTriple indexTriple = new IndexTriple();
        if (!(this.hasFirstIndex))
        {
            indexTriple.setFirst(-1);
        }
        else
        {
            // The child handler has already appended the border to the target, so the newest one
            // sits at count minus one. With 5 borders stored, the index is 4.
            indexTriple.setFirst(this.target.getFirstCount() - 1);
        }
        if (!(this.hasSecondIndex))
        {
            indexTriple.setSecond(-1);
        }
        else
        {
            indexTriple.setSecond(this.target.getSecondCount() - 1);
        }
        if (!(this.hasThirdIndex))
        {
            indexTriple.setThird(-1);
        }
        else
        {
            indexTriple.setThird(this.target.getThirdCount() - 1);
        }
        this.target.addIndexTriple(indexTriple);
    }


    /**
     * Routes to appropriate handler for text style child elements.
     * Handles font, fill, and border child elements.
     * 
     * @param uri Child element token
     * @return ElementContext handler for the specific element type
     */
    @Override
    public final ElementContext getChild(final int uri)
    {
        ElementContext elementContext = null;
        switch (uri)
        {
        case 0x1415:
            this.hasFirstIndex = true;
            elementContext = this.borderContext;
            break;
        case 0x141b:
            this.hasSecondIndex = true;
            elementContext = this.fillContext;
            break;
        case 0x141a:
            this.hasThirdIndex = true;
            // A fresh writer is registered with the target before any values are parsed.
            // getThirdCount in onEnd therefore already includes it, and the values parsed later
            // are written into it.
            FontRecordWriter fr = new FontRecordWriter();
            this.target.startFont(fr);
            this.fontContext.setFont(fr);
            elementContext = ContextWrapper.adapt(this.fontContext);
            break;
        default:
            elementContext = null;
        }
        return elementContext;
    }
}

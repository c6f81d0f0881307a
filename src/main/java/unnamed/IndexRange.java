/*
 * Holds an index range with a cursor position and the SourceElement it came from. Cursor, start
 * and end begin at 0 and change only through the setters.
 */
package unnamed;

final class IndexRange
{
    private int cursor;
    private int start;
    private int end;
    private SourceElement source;

    IndexRange(SourceElement source)
    {
        this.source = source;
    }

    public final int getCursor()
    {
        return cursor;
    }

    public final int getStart()
    {
        return start;
    }

    public final SourceElement getSource()
    {
        return source;
    }

    public final int getEnd()
    {
        return end;
    }

    public final void setCursor(int cursor)
    {
        this.cursor = cursor;
    }

    public final void setStart(int start)
    {
        this.start = start;
    }

    public final void setEnd(int end)
    {
        this.end = end;
    }

    /**
     * Half-open test: start 3 and end 5 accept 3 and 4 but not 5, and when start equals end
     * nothing is contained.
     */
    public final boolean contains(int index)
    {
        if (index >= start && index < end)
        {
            return true;
        }

        return false;
    }
}

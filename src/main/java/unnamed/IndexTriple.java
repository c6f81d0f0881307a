package unnamed;

/**
 * Holds three associated style indexes.
 * 
 * <p>Used for the border, fill and font indexes of a style element;
 * -1 marks a missing component.</p>
 */
public final class IndexTriple
{
    /**
     * A field that is never set stays 0, which reads as a real index. Only -1 marks a missing
     * component, so every triple needs all three setters called, as TextStyleContext.onEnd does.
     */
    private int first;
    private int second;
    private int third;


    /**
     * Gets the third index value.
     * 
     * @return The third index
     */
    public final int getThird()
    {
        return this.third;
    }


    /**
     * Gets the first index value.
     * 
     * @return The first index
     */
    public final int getFirst()
    {
        return this.first;
    }


    /**
     * Gets the second index value.
     * 
     * @return The second index
     */
    public final int getSecond()
    {
        return this.second;
    }


    /**
     * Sets the third index value.
     * 
     * @param third The third index to set
     */
    public final void setThird(final int third)
    {
        this.third = third;
    }


    /**
     * Sets the first index value.
     * 
     * @param first The first index to set
     */
    public final void setFirst(final int first)
    {
        this.first = first;
    }


    /**
     * Sets the second index value.
     * 
     * @param second The second index to set
     */
    public final void setSecond(final int second)
    {
        this.second = second;
    }
}

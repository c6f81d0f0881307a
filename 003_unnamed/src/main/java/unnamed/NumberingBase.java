package unnamed;

/*************************************************************************
                Base class of the numbering formats
**/
public abstract class NumberingBase {
    /**
     * Each instance owns its buffer, created once in the constructor.
     */
    protected StringBuffer buffer;

    public NumberingBase() {
        this.buffer = new StringBuffer();
    }
}

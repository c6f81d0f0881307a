/*
 * Shared base for numbering formats: implements INumbering and gives each instance its own empty
 * buffer.
 */
package unnamed;

import cn.norvavio.kfc.numfmt.numbering.INumbering;

/*************************************************************************
                Base class of the numbering formats
**/
public abstract class NumberingBase implements INumbering {
    protected StringBuffer buffer;

    public NumberingBase() {
        this.buffer = new StringBuffer();
    }
}

/*
 * Holds three integer size codes for an arrow end (head, width, length) and turns the width and
 * length codes into multipliers for a size the caller supplies. Copies are shallow field clones,
 * and a clone failure is logged instead of thrown.
 */
package unnamed;

import cn.norvavio.base.log.Log;

/**
  * 箭头风格, 箭头的尺寸
  **/
public final class ArrowStyle implements Cloneable {
    private static final String TAG = null;
    
    int len;
    int head;
    int width;
    
    /**
     * The defaults give width and length code 1 (factor 2.8) and head code 0.
     */
    public ArrowStyle() {
        len = 1;
        head = 0;
        width = 1;
    }
    
    public ArrowStyle(int head, int width, int len) {
        this.len = 1;
        this.head = 0;
        this.width = 1;
        this.len = len;
        this.head = head;
        this.width = width;
    }
    
    public final int getWidth() {
        return width;
    }
    
    public final void setWidth(int i) {
        width = i;
    }
    
    public final int getHead() {
        return head;
    }
    
    public final void setHead(int i) {
        head = i;
    }
    
    public final int getLength() {
        return len;
    }
    
    public final void setLength(int i) {
        len = i;
    }
    
    /**
     * Maps a size code to a multiplier: 0 gives 2.0, 1 gives 2.8, 2 gives 4.8, and any other code,
     * negative or above 2, gives 1.0.
     */
    private static float sizeFactor(int i) {
        float f = 1.0f;
        switch (i) {
            case 0:
                f = 2.0f;
                break;

            case 1:
                f = 2.8f;
                break;

            case 2:
                f = 4.8f;
                break;

            default:
                return 1.0f;
        }
        return f;
    }
    
    /**
     * Example: width code 2 and base 5 give 5 × 4.8 = 24.0; head is not used by either scale
     * method.
     */
    public final float scaleWidth(float w) {
        return w * sizeFactor(width);
    }
    
    public final float scaleLength(float l) {
        return l * sizeFactor(len);
    }
    
    /**
     * Returns null after logging if the clone throws, so a caller must be ready for a null result.
     */
    public final ArrowStyle copy() {
        ArrowStyle arrowStyle = null;
        try {
            arrowStyle = (ArrowStyle)super.clone(); 
        } catch (java.lang.CloneNotSupportedException cloneNotSupportedException) {
            Log.e(TAG, "CloneNotSupportedException", cloneNotSupportedException);
        }
        return arrowStyle;
    }
    
    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }
}

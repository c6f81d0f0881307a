/*
 * Colour element built on ColoredElement with 0; the second constructor also applies the given
 * RGB.
 */
package unnamed;

/**
  * 颜色属性
  **/
public final class ColorStyle extends ColoredElement {
    
    public ColorStyle() {
        super(0);
    }
    
    public ColorStyle(int rgb) {
        super(0);
        setColor(rgb);
    }
}

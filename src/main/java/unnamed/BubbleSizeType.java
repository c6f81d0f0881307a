package unnamed;

/**
 * Constants carry no codes. Area comes first in declaration order.
 */
public enum BubbleSizeType {


    /**
     * Bubble size represents area of bubble
     */
    xlSizeIsArea,
    /**
     * Bubble size represents bubble width
     */
    xlSizeIsWidth;
}

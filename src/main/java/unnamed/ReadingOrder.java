package unnamed;

/**
 * The direction a paragraph's text runs in: left to right, or right to left as in Arabic and
 * Hebrew.
 */
public enum ReadingOrder {
    wtReadingOrderLtr,
    wtReadingOrderRtl
}

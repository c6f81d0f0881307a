/*
 * Adapts an EastAsianLayout to BracketFormat by pairing each getter with one source element: getId
 * with getId, isRounded with getCombine, getBracketType with getCombineBrackets, isFramed with
 * getVert and isEmbossed with getVertCompress. Every getter checks its own private field first and
 * reads the source only while that field is null. The constructor makes sure BracketType has its
 * codes before getBracketType maps an index.
 */
package unnamed;

/**
 * Bracket and combine properties over an EastAsianLayout. Each getter keeps its value only once the
 * value is non-null.
 */
public final class FrameProperties2 extends BracketFormat {
    /**
     * Holds getId's result; the constructor does not set it, so it starts at Java's default null
     * like the other cache fields.
     */
    private Long cachedWidth;
    private EastAsianLayout source;
    private Boolean cachedFlag;
    private BracketType cachedWrap;
    private Boolean cachedLocked;
    private Boolean cachedOverlay;

    public FrameProperties2(EastAsianLayout source) {
        // Register the numeric codes of the bracket types once.
        if(!BracketType.isInitialized()) {
            // Codes 1 to 5 go to NONE, ROUND, SQUARE, ANGLE and CURLY in that order; the guard
            // means a second instance skips this block.
            BracketType.initializeLookup();
            BracketType.NONE.registerCode(1);
            BracketType.ROUND.registerCode(2);
            BracketType.SQUARE.registerCode(3);
            BracketType.ANGLE.registerCode(4);
            BracketType.CURLY.registerCode(5);
        }

        this.source = source;
        this.cachedFlag = null;
        this.cachedWrap = null;
        this.cachedLocked = null;
        this.cachedOverlay = null;
    }

    @Override
    public final Long getId() {
        Long value = null;
        if(this.cachedWidth != null) {
            value = this.cachedWidth;
        } else {
            SimpleElement id;
            if((id = this.source.getId()) != null) {
                // If getLongValue gives null, the null is stored and the next call reads the
                // source again.
                value = id.getLongValue();
                this.cachedWidth = value;
            }
        }

        return value;
    }

    @Override
    public final Boolean isRounded() {
        Boolean value = null;
        if(this.cachedFlag != null) {
            value = this.cachedFlag;
        } else {
            OnOffValue combine;
            if((combine = this.source.getCombine()) != null) {
                value = combine.getBooleanValue();
                this.cachedFlag = value;
            }
        }

        return value;
    }

    @Override
    public final BracketType getBracketType() {
        BracketType type = null;
        if(this.cachedWrap != null) {
            type = this.cachedWrap;
        } else {
            StringEnum brackets;
            if((brackets = this.source.getCombineBrackets()) != null) {
                // The index is mapped through BracketType.fromValue; a null result is stored too,
                // which counts as unread on the next call.
                this.cachedWrap = BracketType.fromValue(brackets.index);
                type = this.cachedWrap;
            }
        }

        return type;
    }

    @Override
    public final Boolean isFramed() {
        Boolean value = null;
        if(this.cachedLocked != null) {
            value = this.cachedLocked;
        } else {
            OnOffValue vert;
            if((vert = this.source.getVert()) != null) {
                value = vert.getBooleanValue();
                this.cachedLocked = value;
            }
        }

        return value;
    }

    @Override
    public final Boolean isEmbossed() {
        Boolean value = null;
        if(this.cachedOverlay != null) {
            value = this.cachedOverlay;
        } else {
            OnOffValue vertCompress;
            if((vertCompress = this.source.getVertCompress()) != null) {
                value = vertCompress.getBooleanValue();
                this.cachedOverlay = value;
            }
        }

        return value;
    }
}

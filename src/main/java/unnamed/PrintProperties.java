/*
 * Adapts a TablePositioning element, plus an optional TableOverlap, to RowProperties. Each getter
 * reads one attribute: the two anchors for the alignments, tblpX and its spec for indent and
 * height rule, tblpY and its spec for spacing and break, and the four from-text distances for the
 * paddings. Every getter stores its result in its own field and only rereads the source while that
 * field is null. Enum-like values go through fromValue on the attribute's index, and both
 * constructors run the same lookup setup before any getter can be called.
 */
package unnamed;

public final class PrintProperties extends RowProperties {
    private Alignment cachedAlignment;
    private VerticalAlignment cachedVerticalAlignment;
    private Long cachedIndent;
    private HeightRule cachedHeightRule;
    private Long cachedSpacing;
    private Break cachedBreak;
    private Long cachedTopPadding;
    private Long cachedBottomPadding;
    private Long cachedLeftPadding;
    private Long cachedRightPadding;
    private OverlapMode cachedOverlapMode;
    /**
     * Required source for all getters except getOverlapMode, which uses only fallbackSource.
     */
    private TablePositioning source;
    /**
     * Null when built with the one-argument constructor.
     */
    private TableOverlap fallbackSource;

    public PrintProperties(TablePositioning source) {
        // These four calls run on every construction with no guard here, unlike the OverlapMode
        // block below.
        ColorSpec.initHorizontalAnchorKind();
        ColorSpec.initVerticalAnchorKind();
        ColorSpec.initHorizontalAlignmentKind();
        ColorSpec.initVerticalAlignmentKind();
        // The guard limits registration of NEVER as 1 and OVERLAP as 2 to the first instance
        // built, across both constructors.
        if(!OverlapMode.isInitialized()) {
            OverlapMode.initializeLookup();
            OverlapMode.NEVER.registerCode(1);
            OverlapMode.OVERLAP.registerCode(2);
        }

        this.source = source;
        // Explicitly null so getOverlapMode takes its no-fallback path.
        this.fallbackSource = null;
    }

    public PrintProperties(TablePositioning source, TableOverlap fallbackSource) {
        ColorSpec.initHorizontalAnchorKind();
        ColorSpec.initVerticalAnchorKind();
        ColorSpec.initHorizontalAlignmentKind();
        ColorSpec.initVerticalAlignmentKind();
        if(!OverlapMode.isInitialized()) {
            OverlapMode.initializeLookup();
            OverlapMode.NEVER.registerCode(1);
            OverlapMode.OVERLAP.registerCode(2);
        }

        // Same setup as the one-argument constructor; only the stored fallbackSource differs.
        this.source = source;
        this.fallbackSource = fallbackSource;
    }

    @Override
    public final Alignment getAlignment() {
        Alignment alignment = null;
        if(this.cachedAlignment != null) {
            alignment = this.cachedAlignment;
        } else {
            AnchorRelation.AnchorRelationValue anchor;
            if((anchor = this.source.getHorzAnchor()) != null) {
                // A null from Alignment.fromValue is stored but still reads as unread, so the
                // mapping repeats on the next call.
                this.cachedAlignment = Alignment.fromValue(anchor.index);
                alignment = this.cachedAlignment;
            }
        }

        return alignment;
    }

    @Override
    public final VerticalAlignment getVerticalAlignment() {
        VerticalAlignment alignment = null;
        if(this.cachedVerticalAlignment != null) {
            alignment = this.cachedVerticalAlignment;
        } else {
            VAnchor.VAnchorKind anchor;
            if((anchor = this.source.getVertAnchor()) != null) {
                // Vertical alignment follows the same pattern, from the vertical anchor's index.
                this.cachedVerticalAlignment = VerticalAlignment.fromValue(anchor.index);
                alignment = this.cachedVerticalAlignment;
            }
        }

        return alignment;
    }

    @Override
    public final Long getIndent() {
        Long value = null;
        if(this.cachedIndent != null) {
            value = this.cachedIndent;
        } else {
            MarginLength length;
            if((length = this.source.getTblpX()) != null) {
                // A null long value is stored the same way and leads to another read next time.
                value = length.getLongValue();
                this.cachedIndent = value;
            }
        }

        return value;
    }

    @Override
    public final HeightRule getHeightRule() {
        HeightRule rule = null;
        if(this.cachedHeightRule != null) {
            rule = this.cachedHeightRule;
        } else {
            StringEnum spec;
            if((spec = this.source.getTblpXSpec()) != null) {
                // Height rule comes from the spec of tblpX, and getBreak below takes the spec of
                // tblpY the same way.
                this.cachedHeightRule = HeightRule.fromValue(spec.index);
                rule = this.cachedHeightRule;
            }
        }

        return rule;
    }

    @Override
    public final Long getSpacing() {
        Long value = null;
        if(this.cachedSpacing != null) {
            value = this.cachedSpacing;
        } else {
            MarginLength length;
            if((length = this.source.getTblpY()) != null) {
                value = length.getLongValue();
                this.cachedSpacing = value;
            }
        }

        return value;
    }

    @Override
    public final Break getBreak() {
        Break breakValue = null;
        if(this.cachedBreak != null) {
            breakValue = this.cachedBreak;
        } else {
            StringEnum spec;
            if((spec = this.source.getTblpYSpec()) != null) {
                this.cachedBreak = Break.fromValue(spec.index);
                breakValue = this.cachedBreak;
            }
        }

        return breakValue;
    }

    @Override
    public final Long getTopPadding() {
        Long value = null;
        if(this.cachedTopPadding != null) {
            value = this.cachedTopPadding;
        } else {
            LongValueChoice distance;
            // Top padding reads the left-from-text distance; bottom, left and right padding read
            // right, top and bottom-from-text in turn.
            if((distance = this.source.getLeftFromText()) != null) {
                value = distance.getLongValue();
                this.cachedTopPadding = value;
            }
        }

        return value;
    }

    @Override
    public final Long getBottomPadding() {
        Long value = null;
        if(this.cachedBottomPadding != null) {
            value = this.cachedBottomPadding;
        } else {
            LongValueChoice distance;
            if((distance = this.source.getRightFromText()) != null) {
                value = distance.getLongValue();
                this.cachedBottomPadding = value;
            }
        }

        return value;
    }

    @Override
    public final Long getLeftPadding() {
        Long value = null;
        if(this.cachedLeftPadding != null) {
            value = this.cachedLeftPadding;
        } else {
            LongValueChoice distance;
            if((distance = this.source.getTopFromText()) != null) {
                value = distance.getLongValue();
                this.cachedLeftPadding = value;
            }
        }

        return value;
    }

    @Override
    public final Long getRightPadding() {
        Long value = null;
        if(this.cachedRightPadding != null) {
            value = this.cachedRightPadding;
        } else {
            LongValueChoice distance;
            if((distance = this.source.getBottomFromText()) != null) {
                value = distance.getLongValue();
                this.cachedRightPadding = value;
            }
        }

        return value;
    }

    @Override
    public final OverlapMode getOverlapMode() {
        OverlapMode mode = null;
        if(this.cachedOverlapMode != null) {
            mode = this.cachedOverlapMode;
        } else if(this.fallbackSource != null) {
            StringEnum overlap;
            if((overlap = this.fallbackSource.getVal()) != null) {
                // The overlap index maps through OverlapMode.fromValue, using the codes registered
                // in the constructors.
                this.cachedOverlapMode = OverlapMode.fromValue(overlap.index);
                mode = this.cachedOverlapMode;
            }
        }

        return mode;
    }
}

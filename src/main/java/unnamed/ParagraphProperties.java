/*
 * Adapts an Inline drawing element to DefaultFormat by reading each getter's value from one part
 * of the source: the extent, the dist attributes, the docPr, the graphic frame locks, the graphic
 * and the effect extent. Five getters keep their result in a private field once it is non-null,
 * while the rest read the source on every call. Shading, image and matchers are built from the
 * graphic by PropertyConverter with the stored locale, and getMargins wraps the effect extent in
 * the nested Margins view.
 */
package unnamed;

public final class ParagraphProperties extends DefaultFormat {
    private Inline source;
    @Deprecated
    private DocumentContext locale;
    /**
     * cachedLeft holds getRightIndent's result, cachedRight holds getTabSpacing's and cachedTop
     * holds getHangingIndent's.
     */
    private Long cachedLeft;
    private Long cachedRight;
    private Long cachedTop;
    private String mName;
    private String cachedDescription;
    private ToggleSet cachedBorders;

    public ParagraphProperties(Inline source, DocumentContext locale) {
        this.source = source;
        this.locale = locale;
        this.cachedLeft = null;
        this.cachedRight = null;
        this.cachedTop = null;
        this.mName = null;
        this.cachedDescription = null;
        this.cachedBorders = null;
    }

    @Override
    public final Long getRightIndent() {
        Long value = null;
        if(this.cachedLeft != null) {
            value = this.cachedLeft;
        } else {
            PageSizeSource extent;
            // Reads the extent's cx; getTabSpacing reads cy from the same extent.
            if((extent = this.source.getExtent()) != null) {
                ValueLongSource cx;
                if((cx = extent.getCx()) != null) {
                    value = cx.getLongValue();
                }

                // Stored even when cx is missing, but a stored null fails the check above, so the
                // next call reads the source again.
                this.cachedLeft = value;
            }
        }

        return value;
    }

    @Override
    public final Long getLeftIndent() {
        Distance distance;
        // Uncached: each call reads distL afresh, as getFirstLineIndent does with distR and the
        // spacing getters with distT and distB.
        return (distance = this.source.getDistL()) != null?distance.getLongValue():null;
    }

    @Override
    public final Long getFirstLineIndent() {
        Distance distance;
        return (distance = this.source.getDistR()) != null?distance.getLongValue():null;
    }

    @Override
    public final Long getHangingIndent() {
        Long value = null;
        if(this.cachedTop != null) {
            value = this.cachedTop;
        } else {
            TextSource docPr;
            // The value is the docPr's id, the same docPr that getDescription reads its
            // description from.
            if((docPr = this.source.getDocPr()) != null) {
                MarginSource id;
                if((id = docPr.getId()) != null) {
                    value = id.getLongValue();
                }

                this.cachedTop = value;
            }
        }

        return value;
    }

    @Override
    public final Long getTabSpacing() {
        Long value = null;
        if(this.cachedRight != null) {
            value = this.cachedRight;
        } else {
            PageSizeSource extent;
            if((extent = this.source.getExtent()) != null) {
                ValueLongSource cy;
                if((cy = extent.getCy()) != null) {
                    value = cy.getLongValue();
                }

                this.cachedRight = value;
            }
        }

        return value;
    }

    @Override
    public final ToggleSet getToggles() {
        ToggleSet toggles = null;
        if(this.cachedBorders != null) {
            toggles = this.cachedBorders;
        } else {
            BorderSource locks;
            // Both the frame properties and their locks must be present; the CellBorders is then
            // built once and reused, so its own four caches are kept too.
            if((locks = this.source.getCNvGraphicFramePr()) != null) {
                BorderSpec spec;
                if((spec = locks.getGraphicFrameLocks()) != null) {
                    toggles = new CellBorders(spec);
                    this.cachedBorders = toggles;
                }
            }
        }

        return toggles;
    }

    @Override
    public final ShadingFormat getShading() {
        PropsSource graphic;
        // No caching here: each call runs the PropertyConverter conversion of the graphic again,
        // as getImage and getMatchers do.
        return (graphic = this.source.getGraphic()) == null?null:PropertyConverter.toShading(graphic, this.locale);
    }

    @Override
    public final ImageHolder getImage() {
        PropsSource graphic;
        return (graphic = this.source.getGraphic()) == null?null:PropertyConverter.toImage(graphic, this.locale);
    }

    @Override
    public final MatcherSet getMatchers() {
        PropsSource graphic;
        return (graphic = this.source.getGraphic()) == null?null:PropertyConverter.toMatchers(graphic, this.locale);
    }

    @Override
    public final FormatBase.Margins getMargins() {
        EffectExtent effectExtent;
        // A new Margins view over the effect extent is made per call.
        return (effectExtent = this.source.getEffectExtent()) != null?new Margins(effectExtent):null;
    }

    @Override
    public final Long getSpacingTop() {
        Distance distance;
        return (distance = this.source.getDistT()) != null?distance.getLongValue():null;
    }

    @Override
    public final Long getSpacingBottom() {
        Distance distance;
        return (distance = this.source.getDistB()) != null?distance.getLongValue():null;
    }

    @Override
    public final String getDescription() {
        TextSource docPr;
        String description = this.cachedDescription;
        // Only a non-null description stops later lookups; if docPr or its description is missing,
        // the next call tries again.
        if(description == null && (docPr = this.source.getDocPr()) != null) {
            description = docPr.getDescr();
            this.cachedDescription = description;
        }

        return description;
    }

    /**
     * Reads each side of an EffectExtent on demand with no caching; an absent side gives null.
     */
    public static final class Margins extends FormatBase.Margins {
        private EffectExtent source;

        public Margins(EffectExtent source) {
            this.source = source;
        }

        @Override
        public final Long getTop() {
            NumericSource value;
            return (value = this.source.getTop()) != null?value.getLong():null;
        }

        @Override
        public final Long getBottom() {
            NumericSource value;
            return (value = this.source.getBottom()) != null?value.getLong():null;
        }

        @Override
        public final Long getLeft() {
            NumericSource value;
            return (value = this.source.getLeft()) != null?value.getLong():null;
        }

        @Override
        public final Long getRight() {
            NumericSource value;
            return (value = this.source.getRight()) != null?value.getLong():null;
        }
    }
}

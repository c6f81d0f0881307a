/*
 * Serves a settings Captions element through the NumberingLevels interface. The constructor fills
 * two static code lookups, once for the whole process, before any view can map a pos or sep index.
 * The two getters each build their array on the first call and hand back that same array
 * afterwards. As a result, captions added to the source after the first call are not picked up.
 * Each CaptionView reads its caption's fields only when asked, turning the stored enum indexes
 * into constants through the lookups.
 */
package unnamed;

import java.util.List;

/**
 * The captions of the settings: one entry per caption element, and one text per autoCaption
 * element. Both arrays are built once and reused.
 */
public final class CaptionsAdapter extends NumberingLevels {
    private final Captions source;
    private NumberingProperties[] captions;
    private LevelText[] autoCaptions;

    /**
     * Registration depends on isInitialized, so a later adapter reuses the lookups the first one
     * filled and does not register the codes again.
     */
    public CaptionsAdapter(Captions source) {
        // The codes are the indices of SideEdge's and PunctuationKind's values.
        if (!NumberingProperties.Placement.isInitialized()) {
            NumberingProperties.Placement.initializeLookup();
            NumberingProperties.Placement.ABOVE.registerCode(1);
            NumberingProperties.Placement.BELOW.registerCode(2);
            NumberingProperties.Placement.LEFT.registerCode(3);
            NumberingProperties.Placement.RIGHT.registerCode(4);
        }
        if (!NumberingProperties.SeparatorKind.isInitialized()) {
            NumberingProperties.SeparatorKind.initializeLookup();
            NumberingProperties.SeparatorKind.HYPHEN.registerCode(1);
            NumberingProperties.SeparatorKind.PERIOD.registerCode(2);
            NumberingProperties.SeparatorKind.COLON.registerCode(3);
            NumberingProperties.SeparatorKind.EMDASH.registerCode(4);
            NumberingProperties.SeparatorKind.ENDASH.registerCode(5);
        }
        this.source = source;
    }

    @Override
    public final NumberingProperties[] getLevelProperties() {
        // The array is built from the source's caption list as it stands on this first call.
        if (captions == null) {
            List<Caption> list = source.getCaptions();
            captions = new NumberingProperties[list.size()];
            for (int i = 0; i < captions.length; i++) {
                captions[i] = new CaptionView(list.get(i));
            }
        }
        return captions;
    }

    /** Empty when there is no autoCaptions element. */
    @Override
    public final LevelText[] getLevelTexts() {
        if (autoCaptions == null) {
            AutoCaptions holder = source.getAutoCaptions();
            List<AutoCaption> list = holder == null ? null : holder.getAutoCaption();
            // With no autoCaptions holder or no list, a zero-length array is cached, so later
            // calls skip the lookup.
            autoCaptions = new LevelText[list == null ? 0 : list.size()];
            for (int i = 0; i < autoCaptions.length; i++) {
                autoCaptions[i] = new LevelText(list.get(i).node);
            }
        }
        return autoCaptions;
    }

    /** One caption: sep, pos, chapNum, heading, noLabel, numFmt and name; null where left out. */
    static final class CaptionView extends NumberingProperties {
        private final Caption caption;

        CaptionView(Caption caption) {
            this.caption = caption;
        }

        @Override
        public final SeparatorKind getSeparator() {
            StringEnum sep = caption.getSep();
            // The sep index goes through the lookup filled by the constructor; for example, index
            // 2 gives PERIOD.
            return sep == null ? null : SeparatorKind.fromValue(sep.index);
        }

        @Override
        public final Placement getPlacement() {
            StringEnum pos = caption.getPos();
            // For example, a pos index of 3 gives LEFT.
            return pos == null ? null : Placement.fromValue(pos.index);
        }

        @Override
        public final Boolean isRestart() {
            OnOffValue chapNum = caption.getChapNum();
            // The caption's chapNum setting is reported as the restart flag.
            return chapNum == null ? null : chapNum.getBoolean();
        }

        @Override
        public final Long getStart() {
            SimpleElement heading = caption.getHeading();
            // The heading element's long value is reported as the start value.
            return heading == null ? null : heading.getLongValue();
        }

        @Override
        public final Boolean isSuffixed() {
            OnOffValue noLabel = caption.getNoLabel();
            // The noLabel setting is reported as the suffixed flag.
            return noLabel == null ? null : noLabel.getBoolean();
        }

        @Override
        public final TextBorderStyle.BorderLineType getFormat() {
            StringEnum format = caption.getNumFmt();
            // The numFmt index is mapped through BorderLineType's own index lookup, not one of the
            // two filled here.
            return format == null ? null : TextBorderStyle.BorderLineType.fromIndex(format.index);
        }

        @Override
        public final String getName() {
            return caption.getName();
        }
    }
}

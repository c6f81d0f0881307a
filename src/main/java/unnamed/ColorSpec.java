package unnamed;

/**
 * Sets up the index tables of the layout enums that the property readers map attribute values
 * into: each constant gets the index its attribute value has.
 */
public final class ColorSpec {
    private ColorSpec() {
    }

    /** The table alignments: jc values center (1), end (2), left (3), right (4) and start (5). */
    public static void initialize() {
        if (!TableProperties.TableAlignment.isInitialized()) {
            TableProperties.TableAlignment.initRegistry();
            TableProperties.TableAlignment.CENTER.register(1);
            TableProperties.TableAlignment.END.register(2);
            TableProperties.TableAlignment.LEFT.register(3);
            TableProperties.TableAlignment.RIGHT.register(4);
            TableProperties.TableAlignment.START.register(5);
        }
    }

    /** The row height rules: hRule values auto (1), exact (2) and atLeast (3). */
    public static void initLineSpacingRuleKind() {
        if (!CellPropertiesBase.LineSpacingRuleKind.isInitialized()) {
            CellPropertiesBase.LineSpacingRuleKind.initialize();
            CellPropertiesBase.LineSpacingRuleKind.AUTO.setIndex(1);
            CellPropertiesBase.LineSpacingRuleKind.EXACT.setIndex(2);
            CellPropertiesBase.LineSpacingRuleKind.AT_LEAST.setIndex(3);
        }
    }

    /** The frame anchors: hAnchor values text (1), margin (2) and page (3). */
    public static void initHorizontalAnchorKind() {
        if (!FramePositionBase.HorizontalAnchorKind.isInitialized()) {
            FramePositionBase.HorizontalAnchorKind.initialize();
            FramePositionBase.HorizontalAnchorKind.TEXT.setIndex(1);
            FramePositionBase.HorizontalAnchorKind.MARGIN.setIndex(2);
            FramePositionBase.HorizontalAnchorKind.PAGE.setIndex(3);
        }
    }

    /**
     * A DrawingML percentage as a fraction: 50000 (thousandths of a percent) and "50%" both give
     * 0.5. Null when the value can't be read.
     */
    public static Float asFloat(Percentage value) {
        Long thousandths = value.getLong();
        if (thousandths != null) {
            return thousandths / 100000f;
        }
        Float percent = value.getFloat();
        return percent == null ? null : percent / 100f;
    }

    /**
     * The numbering formats need no table: TextBorderStyle.BorderLineType lists them in the order
     * NumberFormatType numbers the numFmt values, so fromIndex finds a member by its position.
     */
    public static void initBorderLineType() {
    }

    /** The frame anchors: vAnchor values text (1), margin (2) and page (3). */
    public static void initVerticalAnchorKind() {
        if (!FramePositionBase.VerticalAnchorKind.isInitialized()) {
            FramePositionBase.VerticalAnchorKind.initialize();
            FramePositionBase.VerticalAnchorKind.TEXT.setIndex(1);
            FramePositionBase.VerticalAnchorKind.MARGIN.setIndex(2);
            FramePositionBase.VerticalAnchorKind.PAGE.setIndex(3);
        }
    }

    /** The frame alignments: xAlign values left (1) to outside (5). */
    public static void initHorizontalAlignmentKind() {
        if (!FramePositionBase.HorizontalAlignmentKind.isInitialized()) {
            FramePositionBase.HorizontalAlignmentKind.initialize();
            FramePositionBase.HorizontalAlignmentKind.LEFT.setIndex(1);
            FramePositionBase.HorizontalAlignmentKind.CENTER.setIndex(2);
            FramePositionBase.HorizontalAlignmentKind.RIGHT.setIndex(3);
            FramePositionBase.HorizontalAlignmentKind.INSIDE.setIndex(4);
            FramePositionBase.HorizontalAlignmentKind.OUTSIDE.setIndex(5);
        }
    }

    /** The frame alignments: yAlign values inline (1) to outside (6). */
    public static void initVerticalAlignmentKind() {
        if (!FramePositionBase.VerticalAlignmentKind.isInitialized()) {
            FramePositionBase.VerticalAlignmentKind.initialize();
            FramePositionBase.VerticalAlignmentKind.INLINE.setIndex(1);
            FramePositionBase.VerticalAlignmentKind.TOP.setIndex(2);
            FramePositionBase.VerticalAlignmentKind.CENTER.setIndex(3);
            FramePositionBase.VerticalAlignmentKind.BOTTOM.setIndex(4);
            FramePositionBase.VerticalAlignmentKind.INSIDE.setIndex(5);
            FramePositionBase.VerticalAlignmentKind.OUTSIDE.setIndex(6);
        }
    }

    /**
     * The text directions of a section or cell (textDirection values lrTb to lrV). Codes come only
     * from register, matching the index TextDirectionType gives the value.
     */
    public enum ColorFormat {
        LR_TB,
        TB_RL,
        BT_LR,
        LR_TB_V,
        TB_RL_V,
        TB_LR_V,
        TB,
        RL,
        LR,
        TB_V,
        RL_V,
        LR_V;

        private static IndexedMap<ColorFormat> registry;

        public static ColorFormat forValue(int code) {
            return registry.get(code);
        }

        public static void initRegistry() {
            registry = new IndexedMap<ColorFormat>();
        }

        public static boolean isInitialized() {
            return registry != null;
        }

        public final void register(int code) {
            registry.put(code, this);
        }
    }
}

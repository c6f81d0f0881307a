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
}

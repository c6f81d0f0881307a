/*
 * Reads the level and numbering id settings of numbering properties and unwraps each setting's
 * value to a Long.
 */
package unnamed;

public final class RangeView extends NumberingPropertiesBase {

    private NumberingPropertiesElement source;

    public RangeView(NumberingPropertiesElement source) {

        this.source = source;
    }

    @Override
    public final Long getIlvl() {
        // Null is returned both when the setting is missing and when it is present without a
        // value, so callers cannot tell the two cases apart.
        Long result = null;
        IntegerSetting setting = source.getIlvl();
        if (setting != null) {
            DecimalValue value = setting.getVal();
            result = value == null ? null : value.getLongValue();
        }
        return result;
    }

    @Override
    public final Long getNumId() {
        Long result = null;
        IntegerSetting setting = source.getNumId();
        if (setting != null) {
            DecimalValue value = setting.getVal();
            result = value == null ? null : value.getLongValue();
        }
        return result;
    }
}

/*
 * Adapts ParagraphSpacing to the LineSpacing interface. Each spacing attribute is returned as a
 * Long or Boolean, and the line rule as a LineRule constant, with null wherever the attribute is
 * absent.
 */
package unnamed;

public final class TrackingSettingsView extends LineSpacing {

    private ParagraphSpacing source;

    public TrackingSettingsView(ParagraphSpacing source) {

        // The LineRule registry is filled once, guarded by isInitialized, pairing AUTO with 0,
        // EXACT with 1 and AT_LEAST with 2. This happens before getLineRule passes any value's
        // index to forValue.
        if(!LineRule.isInitialized()) {
            LineRule.initRegistry();
            LineRule.AUTO.register(0);
            LineRule.EXACT.register(1);
            LineRule.AT_LEAST.register(2);
        }

        this.source = source;
    }

    @Override
    public final Long getTwipsBefore() {
        // Each getter reads the source again on every call; nothing is cached.
        DecimalValue value = this.source.getBeforeLines();
        return value == null ? null : value.getLongValue();
    }

    @Override
    public final Long getTwipsAfter() {
        LongValueChoice value = this.source.getBefore();
        return value == null ? null : value.getLongValue();
    }

    @Override
    public final Boolean isContextualSpacing() {
        OnOffValue value = this.source.getAfterAutospacing();
        // Booleans come from getBooleanValue and Longs from getLongValue. An absent attribute
        // gives null rather than false or zero.
        return value == null ? null : value.getBooleanValue();
    }

    @Override
    public final Long getLeftIndent() {
        DecimalValue value = this.source.getAfterLines();
        return value == null ? null : value.getLongValue();
    }

    @Override
    public final Long getRightIndent() {
        LongValueChoice value = this.source.getAfter();
        return value == null ? null : value.getLongValue();
    }

    @Override
    public final LineRule getLineRule() {
        unnamed.LineRule.Value value = this.source.getLineRule();
        // A missing line rule returns null without touching the registry. Otherwise the value's
        // index goes to forValue unchanged.
        return value == null ? null : LineRule.forValue(value.index);
    }

    @Override
    public final Long getLineValue() {
        MarginLength value = this.source.getLine();
        return value == null ? null : value.getLongValue();
    }

    @Override
    public final Boolean isAutoSpacing() {
        OnOffValue value = this.source.getBeforeAutospacing();
        return value == null ? null : value.getBooleanValue();
    }
}

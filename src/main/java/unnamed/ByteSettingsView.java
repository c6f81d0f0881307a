/*
 * Exposes the ten Byte fields of a Panose value by forwarding each getter to the Panose held by
 * the wrapped Panose1 record.
 */
package unnamed;

public final class ByteSettingsView extends PanoseBase {

    private Panose1 source;
    private Panose delegate;

    public ByteSettingsView(Panose1 source) {
        this.source = source;
        // The Panose is fetched once here and kept, so the getters never read the record again. If
        // getVal returns null, every getter throws NullPointerException.
        this.delegate = this.source.getVal();
    }

    @Override
    public final Byte getArmStyle() {
        // Returns whatever Byte the Panose holds, including null, with no conversion.
        return this.delegate.getArmStyle();
    }

    @Override
    public final Byte getLetterForm() {
        return this.delegate.getLetterForm();
    }

    @Override
    public final Byte getMidline() {
        return this.delegate.getMidline();
    }

    @Override
    public final Byte getXHeight() {
        return this.delegate.getXHeight();
    }

    @Override
    public final Byte getFamilyType() {
        return this.delegate.getFamilyType();
    }

    @Override
    public final Byte getSerifStyle() {
        return this.delegate.getSerifStyle();
    }

    @Override
    public final Byte getWeight() {
        return this.delegate.getWeight();
    }

    @Override
    public final Byte getProportion() {
        return this.delegate.getProportion();
    }

    @Override
    public final Byte getContrast() {
        return this.delegate.getContrast();
    }

    @Override
    public final Byte getStrokeVariation() {
        return this.delegate.getStrokeVariation();
    }
}

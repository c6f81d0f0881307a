/*
 * Reads the five rsid attributes of a Paragraph and returns each as an Integer, or null when that
 * attribute is not set.
 */
package unnamed;

public final class IntegerSettings extends RsidBase {

    public Paragraph source;

    public IntegerSettings(Paragraph source) {

        this.source = source;
    }

    @Override
    public final Integer getRsidR() {
        // Nothing is cached; every call reads the paragraph's current attribute and unwraps it
        // with getInteger.
        RsidValue rsid = this.source.getRsidR();
        return rsid != null ? rsid.getInteger() : null;
    }

    @Override
    public final Integer getRsidP() {
        RsidValue rsid = this.source.getRsidP();
        return rsid != null ? rsid.getInteger() : null;
    }

    @Override
    public final Integer getRsidDel() {
        RsidValue rsid = this.source.getRsidDel();
        return rsid != null ? rsid.getInteger() : null;
    }

    @Override
    public final Integer getRsidRPr() {
        RsidValue rsid = this.source.getRsidRPr();
        return rsid != null ? rsid.getInteger() : null;
    }

    @Override
    public final Integer getRsidRDefault() {
        RsidValue rsid = this.source.getRsidRDefault();
        return rsid != null ? rsid.getInteger() : null;
    }
}

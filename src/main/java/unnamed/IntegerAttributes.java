/*
 * Exposes a run's three rsid attributes as Integer values, unwrapping each RsidValue on every call
 * and returning null when that attribute is absent.
 */
package unnamed;

public final class IntegerAttributes extends DrawingProperties {
    /**
     * Public and not final: getters read whatever run is stored here at the time of the call.
     */
    public Run sourceItem;

    public IntegerAttributes(Run sourceItem) {
        this.sourceItem = sourceItem;
    }

    @Override
    public final Integer getRsidR() {
        final RsidValue rsidR = this.sourceItem.getRsidR();
        return (rsidR != null) ? rsidR.getInteger() : null;
    }

    @Override
    public final Integer getRsidDel() {
        final RsidValue rsidR = this.sourceItem.getRsidDel();
        return (rsidR != null) ? rsidR.getInteger() : null;
    }

    @Override
    public final Integer getRsidRPr() {
        final RsidValue rsidR = this.sourceItem.getRsidRPr();
        return (rsidR != null) ? rsidR.getInteger() : null;
    }
}

/*
 * Run-properties variant that also exposes an rPrChange child as RunPropertiesChange2, or null
 * when that child is absent.
 */
package unnamed;

class RunPropertiesHolder extends RunPropertiesElement {
    RunPropertiesHolder() {
    }

    RunPropertiesHolder(XmlNode root) {
        super(root);
    }

    public RunPropertiesChange2 getRunPropertiesChange() {
        XmlNode el = childByName("rPrChange");
        return ((el) != null) ? new RunPropertiesChange2(el) : null;
    }
}

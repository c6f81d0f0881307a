/*
 * RangeMarkupPart that also lists its r children as Run wrappers.
 */
package unnamed;

class RunContainer extends RangeMarkupPart {
    /**
     * Builds one Run per r child, in the order that childrenByName returns them.
     */
    public Run[] getRuns() {
        XmlNode[] childRuns = this.childrenByName("r");
        Run[] results = new Run[childRuns.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = new Run(childRuns[i]);
        }
        return results;
    }

    RunContainer(XmlNode root) {
        super(root);
    }

    RunContainer() {
    }
}

/*
 * Adds nothing to RunContainer; both constructors forward unchanged.
 */
package unnamed;

class RunsContainer extends RunContainer {
    RunsContainer(XmlNode root) {
        super(root);
    }

    RunsContainer() {
    }
}

package unnamed;

/**
 * Adds nothing; both constructors defer to RunContainer.
 */
class RunsContainer extends RunContainer {
    RunsContainer(Element2 root) {
        super(root);
    }

    RunsContainer() {
    }
}

package unnamed;

class RunPropertiesHolder extends RunPropertiesBase2 {
    RunPropertiesHolder() {
    }

    RunPropertiesHolder(Element2 root) {
        super(root);
    }

    /**
     * Wraps rPrChange afresh on each call, or returns null when it is absent.
     */
    public RunPropertiesChange2 getRunPropertiesChange() {
        Element2 el = childByName("rPrChange");
        return ((el) != null) ? new RunPropertiesChange2(el) : null;
    }
}

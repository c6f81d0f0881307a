package unnamed;

public enum Platform {
    PC("pc"), Android("android");

    private String type;

    Platform(String type) {
        this.type = type;
    }

    /**
     * Returns the lowercase type string, not the constant name.
     */
    @Override
    public String toString() {
        return type;
    }
}

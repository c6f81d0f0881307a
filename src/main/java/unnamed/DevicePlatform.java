/*
 * Names the two device platforms; toString gives each one's lowercase code.
 */
package unnamed;

public enum DevicePlatform {
    PC("pc"), Android("android");

    private String type;

    DevicePlatform(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type;
    }
}

/*
 * Exposes ten boolean options stored in the inherited property set under ten consecutive integer
 * keys, option N at key 544 plus N. Each getter passes false as the default. Each setter writes
 * the key its getter reads, so the two sides of an option always meet in the same entry.
 */
package unnamed;

public final class ToggleProperties extends BaseStyle {
    /**
     * Option 0 reads key 544, and each getter after it moves up by one, so option 9 reads 553.
     */
    public final boolean isOption0() {
        return this.properties.getBoolean(544, false);
    }

    public final boolean isOption1() {
        return this.properties.getBoolean(545, false);
    }

    public final boolean isOption2() {
        return this.properties.getBoolean(546, false);
    }

    public final boolean isOption3() {
        return this.properties.getBoolean(547, false);
    }

    public final boolean isOption4() {
        return this.properties.getBoolean(548, false);
    }

    public final boolean isOption5() {
        return this.properties.getBoolean(549, false);
    }

    public final boolean isOption6() {
        return this.properties.getBoolean(550, false);
    }

    public final boolean isOption7() {
        return this.properties.getBoolean(551, false);
    }

    public final boolean isOption8() {
        return this.properties.getBoolean(552, false);
    }

    public final boolean isOption9() {
        return this.properties.getBoolean(553, false);
    }

    /**
     * Setters mirror the getters' keys; changing a key in one half of a pair without the other
     * would split that option into two entries.
     */
    public final void setOption0(boolean value) {
        this.properties.setBoolean(544, value);
    }

    public final void setOption1(boolean value) {
        this.properties.setBoolean(545, value);
    }

    public final void setOption2(boolean value) {
        this.properties.setBoolean(546, value);
    }

    public final void setOption3(boolean value) {
        this.properties.setBoolean(547, value);
    }

    public final void setOption4(boolean value) {
        this.properties.setBoolean(548, value);
    }

    public final void setOption5(boolean value) {
        this.properties.setBoolean(549, value);
    }

    public final void setOption6(boolean value) {
        this.properties.setBoolean(550, value);
    }

    public final void setOption7(boolean value) {
        this.properties.setBoolean(551, value);
    }

    public final void setOption8(boolean value) {
        this.properties.setBoolean(552, value);
    }

    public final void setOption9(boolean value) {
        this.properties.setBoolean(553, value);
    }
}

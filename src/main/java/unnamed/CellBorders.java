/*
 * Presents four yes/no flags from a BorderSpec through the ToggleSet getters: isToggle1 reads
 * getNoChangeAspect, isToggle2 getNoSelect, isToggle3 getNoResize and isToggle4 getNoGroup. Each
 * getter keeps its first non-null answer in its own field and returns that field from then on, so
 * later changes to the source are not seen. A missing flag yields null, never false.
 */
package unnamed;

public final class CellBorders extends ToggleSet {
    private BorderSpec borderSource;
    /**
     * Result of isToggle1; null means not read yet or not present in the source. The other three
     * fields pair with isToggle2 to isToggle4 the same way.
     */
    private Boolean cachedTopBorder;
    private Boolean cachedBottomBorder;
    private Boolean cachedLeftBorder;
    private Boolean cachedRightBorder;

    public CellBorders(BorderSpec borderSource) {
        this.borderSource = borderSource;
        this.cachedTopBorder = null;
        this.cachedBottomBorder = null;
        this.cachedLeftBorder = null;
        this.cachedRightBorder = null;
    }

    @Override
    public final Boolean isToggle1() {
        Boolean value = null;
        if(this.cachedTopBorder != null) {
            value = this.cachedTopBorder;
        } else {
            BooleanValue flag;
            // If the flag is absent nothing is stored, so the next call asks the source again.
            if((flag = this.borderSource.getNoChangeAspect()) != null) {
                value = flag.getBooleanValue();
                this.cachedTopBorder = value;
            }
        }

        return value;
    }

    @Override
    public final Boolean isToggle2() {
        Boolean value = null;
        if(this.cachedBottomBorder != null) {
            value = this.cachedBottomBorder;
        } else {
            BooleanValue flag;
            if((flag = this.borderSource.getNoSelect()) != null) {
                value = flag.getBooleanValue();
                this.cachedBottomBorder = value;
            }
        }

        return value;
    }

    @Override
    public final Boolean isToggle3() {
        Boolean value = null;
        if(this.cachedLeftBorder != null) {
            value = this.cachedLeftBorder;
        } else {
            BooleanValue flag;
            if((flag = this.borderSource.getNoResize()) != null) {
                value = flag.getBooleanValue();
                this.cachedLeftBorder = value;
            }
        }

        return value;
    }

    @Override
    public final Boolean isToggle4() {
        Boolean value = null;
        if(this.cachedRightBorder != null) {
            value = this.cachedRightBorder;
        } else {
            BooleanValue flag;
            if((flag = this.borderSource.getNoGroup()) != null) {
                value = flag.getBooleanValue();
                this.cachedRightBorder = value;
            }
        }

        return value;
    }
}

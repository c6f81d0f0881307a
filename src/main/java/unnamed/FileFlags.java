/*
 * A bit set packed in a long, where each flag is a mask. setFlag ORs the mask in or clears it, and
 * hasFlag is true if any bit of the mask is set. createDefault's 511 sets the nine bits 1 through
 * 256.
 */
package unnamed;

public final class FileFlags {
    public long bits;

    public FileFlags() {
        super();
    }

    public FileFlags(long flags) {
        this.bits = flags;
    }

    public static FileFlags createDefault() {
        return new FileFlags(511L);
    }

    public boolean hasFlag(long flag) {
        return (bits & flag) != 0;
    }

    public void setFlag(long flag, boolean enabled) {
        if (enabled) {
            bits |= flag;
        } else {
            bits &= ~flag;
        }
    }

    /**
     * Chainable shorthand for mask 64; setFlagB does the same for 128.
     */
    public final FileFlags setFlagA(boolean flag) {
        setFlag(64L, flag);
        return this;
    }

    public final FileFlags setFlagB(boolean flag) {
        setFlag(128L, flag);
        return this;
    }

}

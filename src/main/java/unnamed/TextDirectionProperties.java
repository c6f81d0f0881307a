/*
 * Adapts a FldChar to FieldChar with no caching: getCharType maps the source's type index through
 * FieldCharType.fromValue after the constructor has ensured codes BEGIN 0, SEPARATE 1 and END 2
 * exist, and isLocked reads the field lock. Either getter gives null when its source element is
 * absent.
 */
package unnamed;

public final class TextDirectionProperties extends FieldChar {
    private FldChar source;

    public TextDirectionProperties(FldChar source) {
        // Register the numeric codes of the field char types once.
        if(!FieldCharType.isInitialized()) {
            FieldCharType.initializeLookup();
            FieldCharType.BEGIN.registerCode(0);
            FieldCharType.SEPARATE.registerCode(1);
            FieldCharType.END.registerCode(2);
        }

        this.source = source;
    }

    @Override
    public final FieldCharType getCharType() {
        unnamed.FieldCharType.FieldCharTypeValue type;
        return (type = this.source.getFldCharType()) == null?null:FieldCharType.fromValue(type.index);
    }

    @Override
    public final Boolean isLocked() {
        OnOffValue lock;
        return (lock = this.source.getFldLock()) != null?lock.getBooleanValue():null;
    }
}

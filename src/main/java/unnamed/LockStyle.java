/*
 * Lets a shape's lock settings be read through the text-style interface. Each overridden getter
 * reads one flag attribute off the wrapped LockElement and hands back its Boolean, and that
 * element is the only state kept. A caller asking for a text property such as underline therefore
 * receives a lock flag, so any change here must keep each getter paired with its attribute.
 */
package unnamed;

/**
 * Maps the lock attributes of a LockElement onto text-style getters whose names do not match the
 * attributes they read; italic reads grouping, bold reads adjustHandles, and so on. Nothing is
 * cached, and every getter returns null when its attribute is absent.
 */
public final class LockStyle extends TextBoxStyle {

    /**
     * Set once in the constructor and read by every getter; nothing replaces it afterwards.
     */
    private LockElement source;

    /**
     * Every getter dereferences this element, so it must not be null.
     */
    public LockStyle(LockElement  lockElement)
    {
        // The reference is kept as given, not copied, so later changes to the element show in the
        // next getter call.
        this.source = lockElement;
    }

    /**
     * Passes through true, false or null from the grouping attribute; no default is applied for an
     * absent value.
     */
    @Override
    public final Boolean getItalic()
    {
        Boolean result=null;
        LockElement  source=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getGrouping();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        // getBoolean is reached only when the attribute exists, so a missing grouping attribute
        // gives null instead of throwing.
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }
    @Override
    public final Boolean getUnderline() {
        Boolean result=null;
        LockElement  source=this.source;
        // Underline answers from the position2 lock, with the same null-for-absent rule as
        // getItalic.
        BooleanFlagAttr booleanFlagAttr=this.source.getPosition2();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;

    }
    @Override
    public final Boolean getStrikethrough() {
        Boolean result=null;
        LockElement  source=this.source;
        // Strikethrough answers from the rotation lock.
        BooleanFlagAttr booleanFlagAttr=this.source.getRotation();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }
    @Override
    public final Boolean getShadow() {

        Boolean result=null;
        LockElement  source=this.source;
        // Shadow answers from the selection lock; a present attribute whose flag is off gives
        // false, which stays distinct from null.
        BooleanFlagAttr booleanFlagAttr=this.source.getSelection();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }
    @Override
    public final Boolean getOutline() {
        Boolean result=null;
        LockElement  source=this.source;
        // Outline answers from the text2 lock.
        BooleanFlagAttr booleanFlagAttr=this.source.getText2();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;

    }

    @Override
    public final Boolean getSmallCaps() {
        Boolean result=null;
        LockElement  source=this.source;
        // Small caps answers from the ungrouping lock, the counterpart of the grouping lock that
        // italic reads.
        BooleanFlagAttr booleanFlagAttr=this.source.getUngrouping();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;

    }
    @Override
    public final Boolean getAllCaps() {
        Boolean result=null;
        LockElement  source=this.source;
        // All caps answers from the verticies lock.
        BooleanFlagAttr booleanFlagAttr=this.source.getVerticies();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;

    }
    @Override
    public final Boolean getBoldText() {
        Boolean result=null;
        LockElement  source=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getAdjustHandles();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }
    @Override
    public final Boolean getDoubleStrike() {
        Boolean result=null;
        LockElement  source=this.source;
        // Double strike answers from the aspectRatio lock.
        BooleanFlagAttr booleanFlagAttr=this.source.getAspectRatio();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }
    @Override
    public final Boolean getHighlight() {
        Boolean result=null;
        LockElement  source=this.source;
        // Highlight answers from the cropping lock, the last of the ten getters.
        BooleanFlagAttr booleanFlagAttr=this.source.getCropping();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }


}

/*
 * Keeps character formatting (fonts, size, spacing, language and a set of on/off styles) in a
 * PropertyBag. Each setter writes one fixed integer id, and the matching getter reads that id
 * back, falling back to a default when the id was never set. Nothing here ties ids together, so
 * every value is independent of the others. Copies go through copyProperties, which does a shallow
 * Object.clone and then swaps in the bag's cloneDeep result, and clone simply delegates to it.
 */
package unnamed;

public class CharacterProperties
        implements Cloneable {
    /**
     * All accessors go through this bag. Object.clone copies only this reference, which is why
     * copyProperties replaces it afterwards. If it is null, every setter and getter throws
     * NullPointerException.
     */
    PropertyBag props = new PropertyBag();


    public final CharacterProperties copyProperties()
            throws CloneNotSupportedException {
        // super.clone succeeds because the class implements Cloneable. Right after it, the copy
        // and this object still point at the same bag.
        CharacterProperties localCharacterProperties = (CharacterProperties) super.clone();
        // The copy writes to what cloneDeep returned rather than to this object's bag. A null bag
        // is carried over as null instead of throwing.
        localCharacterProperties.props = this.props != null ? this.props.cloneDeep() : null;
        return localCharacterProperties;
    }

    public final void setAllCaps(boolean paramBoolean) {
        this.props.setBoolean(332, paramBoolean);
    }

    public final void setBold(boolean paramBoolean) {
        this.props.setBoolean(339, paramBoolean);
    }

    public final void setDoubleStrike(boolean paramBoolean) {
        this.props.setBoolean(330, paramBoolean);
    }

    /**
     * Each of the four font slots has its own id: Latin 322, East Asia 323, setFont 327 and symbol
     * 328. Setting one leaves the others at whatever they held, or at DefaultValues.defaultFont.
     */
    public final void setEastAsiaFont(String paramString) {
        this.props.setString(323, paramString);
    }

    public final void setEmboss(boolean paramBoolean) {
        this.props.setBoolean(334, paramBoolean);
    }

    public final void setFont(String paramString) {
        this.props.setString(327, paramString);
    }

    public final void setHidden(boolean paramBoolean) {
        this.props.setBoolean(336, paramBoolean);
    }

    public final void setHighlight(boolean paramBoolean) {
        this.props.setBoolean(342, paramBoolean);
    }

    public final void setItalic(boolean paramBoolean) {
        this.props.setBoolean(340, paramBoolean);
    }

    public final void setLanguageId(int paramInt) {
        this.props.setInt(324, paramInt);
    }

    public final void setLatinFont(String paramString) {
        this.props.setString(322, paramString);
    }

    public final void setLink(boolean paramBoolean) {
        this.props.setBoolean(344, paramBoolean);
    }

    public final void setNoProof(boolean paramBoolean) {
        this.props.setBoolean(341, paramBoolean);
    }

    public final void setOutline(boolean paramBoolean) {
        this.props.setBoolean(335, paramBoolean);
    }

    public final void setRtl(boolean paramBoolean) {
        this.props.setBoolean(343, paramBoolean);
    }

    public final void setShadow(boolean paramBoolean) {
        this.props.setBoolean(333, paramBoolean);
    }

    public final void setSize(float paramFloat) {
        this.props.setFloat(325, paramFloat);
    }

    public final void setSmallCaps(boolean paramBoolean) {
        this.props.setBoolean(331, paramBoolean);
    }

    public final void setSpacing(float paramFloat) {
        this.props.setFloat(326, paramFloat);
    }

    public final void setStrike(boolean paramBoolean) {
        this.props.setBoolean(329, paramBoolean);
    }

    /**
     * Subscript (338) and superscript (337) are separate ids, and neither setter clears the other,
     * so both getters can return true at once.
     */
    public final void setSubscript(boolean paramBoolean) {
        this.props.setBoolean(338, paramBoolean);
    }

    public final void setSuperscript(boolean paramBoolean) {
        this.props.setBoolean(337, paramBoolean);
    }

    public final void setSymbolFont(String paramString) {
        this.props.setString(328, paramString);
    }

    public final boolean getBold() {
        // An unset boolean id reads as false, here and in every other boolean getter of this
        // class.
        return this.props.getBoolean(339, false);
    }

    public final String getEastAsiaFont() {
        return this.props.getStringOr(323, DefaultValues.defaultFont);
    }

    public final String getFont() {
        return this.props.getStringOr(327, DefaultValues.defaultFont);
    }

    public final boolean getItalic() {
        return this.props.getBoolean(340, false);
    }

    public final int getLanguageId() {
        // An unset language id reads as 1.
        return this.props.getInt(324, 1);
    }

    public final String getLatinFont() {
        return this.props.getStringOr(322, DefaultValues.defaultFont);
    }

    public final float getSize() {
        // An unset size reads as 36.0, and an unset spacing reads as 1.0.
        return this.props.getFloat(325, 36.0F);
    }

    public final float getSpacing() {
        return this.props.getFloat(326, 1.0F);
    }

    public final String getSymbolFont() {
        return this.props.getStringOr(328, DefaultValues.defaultFont);
    }

    public final boolean isAllCaps() {
        return this.props.getBoolean(332, false);
    }

    public final boolean isDoubleStrike() {
        return this.props.getBoolean(330, false);
    }

    public final boolean isEmboss() {
        return this.props.getBoolean(334, false);
    }

    public final boolean isHidden() {
        return this.props.getBoolean(336, false);
    }

    public final boolean isHighlight() {
        return this.props.getBoolean(342, false);
    }

    public final boolean isLink() {
        return this.props.getBoolean(344, false);
    }

    public final boolean isNoProof() {
        return this.props.getBoolean(341, false);
    }

    public final boolean isOutline() {
        return this.props.getBoolean(335, false);
    }

    public final boolean isRtl() {
        return this.props.getBoolean(343, false);
    }

    public final boolean isShadow() {
        return this.props.getBoolean(333, false);
    }

    public final boolean isSmallCaps() {
        return this.props.getBoolean(331, false);
    }

    public final boolean isStrike() {
        return this.props.getBoolean(329, false);
    }

    public final boolean isSubscript() {
        return this.props.getBoolean(338, false);
    }

    public final boolean isSuperscript() {
        return this.props.getBoolean(337, false);
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        // Routes the public clone through copyProperties, so both ways of copying give the same
        // result and the returned Object can be cast to CharacterProperties.
        return copyProperties();
    }
}

/*
 * Lists the preset text warp shapes. Each constant carries a string tag, and for every constant
 * the tag equals the constant's own name. toString returns the tag, and fromTag maps a tag back to
 * its constant by testing each constant in declaration order. It returns null for any tag that
 * matches none, including null, so a round trip through toString and fromTag gives back the same
 * constant.
 */
package unnamed;

public enum PresetTextWarp {
        /**
         * There are forty-one constants, and fromTag tests them in this same order. A new constant
         * needs its own check in fromTag, or fromTag returns null for its tag.
         */
        textNoShape("textNoShape"),
        textPlain("textPlain"),
        textStop("textStop"),
        textTriangle("textTriangle"),
        textTriangleInverted("textTriangleInverted"),
        textChevron("textChevron"),
        textChevronInverted("textChevronInverted"),
        textRingInside("textRingInside"),
        textRingOutside("textRingOutside"),
        textArchUp("textArchUp"),
        textArchDown("textArchDown"),
        textCircle("textCircle"),
        textButton("textButton"),
        textArchUpPour("textArchUpPour"),
        textArchDownPour("textArchDownPour"),
        textCirclePour("textCirclePour"),
        textButtonPour("textButtonPour"),
        textCurveUp("textCurveUp"),
        textCurveDown("textCurveDown"),
        textCanUp("textCanUp"),
        textCanDown("textCanDown"),
        textWave1("textWave1"),
        textWave2("textWave2"),
        textDoubleWave1("textDoubleWave1"),
        textWave4("textWave4"),
        textInflate("textInflate"),
        textDeflate("textDeflate"),
        textInflateBottom("textInflateBottom"),
        textDeflateBottom("textDeflateBottom"),
        textInflateTop("textInflateTop"),
        textDeflateTop("textDeflateTop"),
        textDeflateInflate("textDeflateInflate"),
        textDeflateInflateDeflate("textDeflateInflateDeflate"),
        textFadeRight("textFadeRight"),
        textFadeLeft("textFadeLeft"),
        textFadeUp("textFadeUp"),
        textFadeDown("textFadeDown"),
        textSlantUp("textSlantUp"),
        textSlantDown("textSlantDown"),
        textCascadeUp("textCascadeUp"),
        textCascadeDown("textCascadeDown");

    /**
     * Returns the tag, not the name, so string concatenation and String.valueOf produce the tag
     * text; for these constants the two are identical.
     */
    @Override
    public final String toString()
    {
        return this.tag;
    }

    /**
     * Set once by the constructor and compared by fromTag.
     */
    private String tag;

    PresetTextWarp(String tag) {
        this.tag = tag;
    }

    /**
     * The match is exact and case-sensitive: "TEXTPLAIN" or a tag with surrounding spaces returns
     * null. Example: "textWave2" fails the first twenty-two checks and matches on the
     * twenty-third; an unknown tag costs all forty-one comparisons.
     */
    public static PresetTextWarp fromTag(String tag)
    {
        // The constant's tag is the receiver of equals, so a null argument simply fails every test
        // instead of throwing.
        if(textNoShape.tag.equals(tag))
            return textNoShape;

        if(textPlain.tag.equals(tag))
            return textPlain;

        if(textStop.tag.equals(tag))
            return textStop;

        if(textTriangle.tag.equals(tag))
            return textTriangle;

        if(textTriangleInverted.tag.equals(tag))
            return textTriangleInverted;

        if(textChevron.tag.equals(tag))
            return textChevron;

        if(textChevronInverted.tag.equals(tag))
            return textChevronInverted;

        if(textRingInside.tag.equals(tag))
            return textRingInside;

        if(textRingOutside.tag.equals(tag))
            return textRingOutside;

        if(textArchUp.tag.equals(tag))
            return textArchUp;

        if(textArchDown.tag.equals(tag))
            return textArchDown;

        if(textCircle.tag.equals(tag))
            return textCircle;

        if(textButton.tag.equals(tag))
            return textButton;

        if(textArchUpPour.tag.equals(tag))
            return textArchUpPour;

        if(textArchDownPour.tag.equals(tag))
            return textArchDownPour;

        if(textCirclePour.tag.equals(tag))
            return textCirclePour;

        if(textButtonPour.tag.equals(tag))
            return textButtonPour;

        if(textCurveUp.tag.equals(tag))
            return textCurveUp;

        if(textCurveDown.tag.equals(tag))
            return textCurveDown;

        if(textCanUp.tag.equals(tag))
            return textCanUp;

        if(textCanDown.tag.equals(tag))
            return textCanDown;

        if(textWave1.tag.equals(tag))
            return textWave1;

        if(textWave2.tag.equals(tag))
            return textWave2;

        if(textDoubleWave1.tag.equals(tag))
            return textDoubleWave1;

        if(textWave4.tag.equals(tag))
            return textWave4;

        if(textInflate.tag.equals(tag))
            return textInflate;

        if(textDeflate.tag.equals(tag))
            return textDeflate;

        if(textInflateBottom.tag.equals(tag))
            return textInflateBottom;

        if(textDeflateBottom.tag.equals(tag))
            return textDeflateBottom;

        if(textInflateTop.tag.equals(tag))
            return textInflateTop;

        if(textDeflateTop.tag.equals(tag))
            return textDeflateTop;

        if(textDeflateInflate.tag.equals(tag))
            return textDeflateInflate;

        if(textDeflateInflateDeflate.tag.equals(tag))
            return textDeflateInflateDeflate;

        if(textFadeRight.tag.equals(tag))
            return textFadeRight;

        if(textFadeLeft.tag.equals(tag))
            return textFadeLeft;

        if(textFadeUp.tag.equals(tag))
            return textFadeUp;

        if(textFadeDown.tag.equals(tag))
            return textFadeDown;

        if(textSlantUp.tag.equals(tag))
            return textSlantUp;

        if(textSlantDown.tag.equals(tag))
            return textSlantDown;

        if(textCascadeUp.tag.equals(tag))
            return textCascadeUp;

        if(textCascadeDown.tag.equals(tag))
            return textCascadeDown;

        // No constant matched; callers must handle null.
        return null;
    }
}

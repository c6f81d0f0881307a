/*
 * Chart marker styles, each holding a short numeric code and a lowercase name, with lookups from
 * either form. The negative codes fit because the constructor stores the int as a short.
 */
package unnamed;

/**
 * 点样式
 */
public enum MarkerStyle {


    /**
     * Automatic marker style
     */
    xlMarkerStyleAutomatic(-4105, "auto"),
    /**
     * No marker
     */
    xlMarkerStyleNone(0, "none"),
    /**
     * Square marker
     */
    xlMarkerStyleSquare(1, "square"),
    /**
     * Diamond marker
     */
    xlMarkerStyleDiamond(2, "diamond"),
    /**
     * Triangle marker
     */
    xlMarkerStyleTriangle(3, "triangle"),
    /**
     * X marker
     */
    xlMarkerStyleX(4, "x"),
    /**
     * Star marker
     */
    xlMarkerStyleStar(5, "star"),
    /**
     * Dot marker
     */
    xlMarkerStyleDot(6, "dot"),
    /**
     * Dash marker
     */
    xlMarkerStyleDash(7, "dash"),
    /**
     * Circle marker
     */
    xlMarkerStyleCircle(8, "circle"),
    /**
     * Plus-shaped marker, code 9.
     */
    xlMarkerStylePlus(9, "plus"),
    /**
     * picture marker
     */
    xlMarkerStylePicture(-4147, "picture");
    private short value;
    private String name;

    MarkerStyle(int value, String name) {

        this.value = (short) value;
        this.name = name;
    }

    /**
     * Checks names one by one. No branch tests "picture" or "auto", so those names, like null or
     * any unknown string, give xlMarkerStyleAutomatic.
     */
    public static MarkerStyle fromName(String name) {

        return ("none".equals(name) ? MarkerStyle.xlMarkerStyleNone : ("square".equals(name) ? MarkerStyle.xlMarkerStyleSquare : ("diamond".equals(
                    name) ? MarkerStyle.xlMarkerStyleDiamond : ("triangle".equals(name) ? MarkerStyle.xlMarkerStyleTriangle : ("x".equals(
                                name) ? MarkerStyle.xlMarkerStyleX : ("star".equals(name) ? MarkerStyle.xlMarkerStyleStar : ("dash".equals(
                                                name) ? MarkerStyle.xlMarkerStyleDash : ("dot".equals(
                                                            name) ? MarkerStyle.xlMarkerStyleDot : ("circle".equals(
                                                                        name) ? MarkerStyle.xlMarkerStyleCircle : ("plus".equals(
                                                                                    name) ? MarkerStyle.xlMarkerStylePlus : MarkerStyle.xlMarkerStyleAutomatic))))))))));
    }

    /**
     * Linear scan over values() returning the first constant whose code matches. Example: 8 gives
     * xlMarkerStyleCircle, -4147 gives xlMarkerStylePicture, and an unknown code such as 100 keeps
     * the xlMarkerStyleAutomatic default.
     */
    public static MarkerStyle fromValue(int val) {

        MarkerStyle[] styles = values();
        MarkerStyle style = MarkerStyle.xlMarkerStyleAutomatic;
        int length = styles.length;

        for (int i = 0; i < length; ++i) {
            MarkerStyle markerstyle = styles[i];

            // The short field is widened to int for the comparison, so negative codes match
            // exactly.
            if (markerstyle.value == val) {
                style = markerstyle;
                break;
            }
        }

        return style;
    }

    public final String getName() {
        return this.name;
    }

    public final short getValue() {
        return this.value;
    }
}

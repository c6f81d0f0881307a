/*
 * Passes context and options to StyledRunBase and exposes the fixed string "acronym".
 */
package unnamed;

public final class AcronymType extends StyledRunBase {
    public AcronymType(RenderContext context, RenderOptions options) {
        super(context, options);
    }

    public static String getAcronym() {
        return "acronym";
    }
}

/*
 * Lists five gradient kinds: mixed, multi-colour, one-colour, preset and two-colour.
 */
package unnamed;

public enum GradientType {
    msoGradientColorMixed,
    msoGradientMultiColor,
    msoGradientOneColor,
    msoGradientPresetColors,
    msoGradientTwoColors;
}

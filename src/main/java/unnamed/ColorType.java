/*
 * Lists five colour kinds: CMS, CMYK, ink, RGB and scheme.
 */
package unnamed;

public enum ColorType {
    msoColorTypeCMS,
    msoColorTypeCMYK,
    msoColorTypeInk,
    msoColorTypeRGB,
    msoColorTypeScheme;
}

/*
 * Seven fill kinds as plain constants, with no data or behavior of their own.
 */
package unnamed;

public enum MsoFillType {
    msoFillBackground,
    msoFillGradient,
    msoFillMixed,
    msoFillPatterned,
    msoFillPicture,
    msoFillSolid,
    msoFillTextured;
}

package unnamed;

/**
 * Reordering these constants changes their ordinal() values.
 */
public enum FillType {
    msoFillBackground,
    msoFillGradient,
    msoFillMixed,
    msoFillPatterned,
    msoFillPicture,
    msoFillSolid,
    msoFillTextured;
}

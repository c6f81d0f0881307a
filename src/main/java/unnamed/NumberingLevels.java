/*
 * Holds arrays of numbering level properties and level texts, one getter each.
 */
package unnamed;

public abstract class NumberingLevels {

  public abstract NumberingProperties[] getLevelProperties();

  public abstract LevelText[] getLevelTexts();
}

/*
 * Extends CellProperties with a CellPropertiesRevision returned by getSectionProperties.
 */
package unnamed;

public abstract class TableBase2 extends CellProperties {

  public abstract CellPropertiesRevision getSectionProperties();
}

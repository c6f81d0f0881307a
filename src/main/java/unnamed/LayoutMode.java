/*
 * Four named layout modes, defined as constants only.
 */
package unnamed;

public enum LayoutMode {
  HORZ, VERT, HORZFR, GRID
}

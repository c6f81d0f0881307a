package unnamed;

/**
 * The corner a playback effect moves from.
 */
public enum CornerDirection {
  LU,
  LD,
  RU,
  RD
}

package unnamed;

/**
 * The direction a playback effect moves in: left, right, up, down and the four diagonals.
 */
public enum CompassDirection {
  L,
  R,
  U,
  D,
  LU,
  LD,
  RU,
  RD
}

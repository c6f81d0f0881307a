package unnamed;

/**
 * The side of the slide a playback effect starts from.
 */
public enum Side {
  L,
  R,
  D,
  U
}

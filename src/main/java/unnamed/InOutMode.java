package unnamed;

/**
 * Whether a playback effect moves in or out.
 */
public enum InOutMode {
  IN,
  OUT
}

package unnamed;

/**
 * The orientation a transition spec gives for its effect.
 */
public enum Orientation2 {
  VERTICAL,
  HORIZONTAL
}

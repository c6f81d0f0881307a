package unnamed;

/**
 * The orientation a transition spec gives for its effect.
 */
public enum TransitionOrientation {
  VERTICAL,
  HORIZONTAL
}

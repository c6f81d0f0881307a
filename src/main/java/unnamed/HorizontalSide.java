package unnamed;

/**
 * The left or right side that a transition spec gives.
 */
public enum HorizontalSide {
  LEFT,
  RIGHT
}

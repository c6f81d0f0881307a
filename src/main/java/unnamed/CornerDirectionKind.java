package unnamed;

/**
 * The corner that a transition spec gives.
 */
public enum CornerDirectionKind {
  LEFT_UP,
  LEFT_DOWN,
  RIGHT_UP,
  RIGHT_DOWN
}

package unnamed;

/**
 * The direction a transition spec gives for a slide-in: left, right, up, down and the four diagonals.
 */
public enum EdgeDirection {
  LEFT,
  RIGHT,
  UP,
  DOWN,
  LEFT_UP,
  LEFT_DOWN,
  RIGHT_UP,
  RIGHT_DOWN
}

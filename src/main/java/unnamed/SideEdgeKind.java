package unnamed;

/**
 * The edge of the slide that a transition spec gives.
 */
public enum SideEdgeKind {
  LEFT,
  RIGHT,
  DOWN,
  UP
}

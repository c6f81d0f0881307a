package unnamed;

/**
 * The direction a transition plays in; a spec gives forward as 1 and backward as 2.
 */
public enum PlayDirection {
  forward,
  backward
}

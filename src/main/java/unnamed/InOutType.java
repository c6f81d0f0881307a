package unnamed;

/**
 * Whether a transition spec's effect moves in or out.
 */
public enum InOutType {
  IN,
  OUT
}

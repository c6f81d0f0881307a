package unnamed;

/**
 * Enumerates the levels of access that an AccessorBase object has.
 */
public enum AccessMode {
  /** read access only */
  READ,

  /** write access only */
  WRITE,

  /** full read-write access */
  READ_WRITE
}

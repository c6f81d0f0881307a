package unnamed;

@Deprecated
public abstract class LegacyAccessorBase extends AccessorBase {
  /**
   * Constructs a new LegacyAccessorBase instance.
   *
   * @param accessMode
   *          An AccessMode enum value indicating the access mode to use.
   */
  @Deprecated
  protected LegacyAccessorBase(AccessMode accessMode) {
    // Passes the access mode unchanged to AccessorBase.
    super(accessMode);
  }
}

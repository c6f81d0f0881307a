package unnamed;

public abstract class TextDirection {

  public abstract DirectionControl getControl();

  /**
   * Two members, LRE and RLE; their codes come only from registerCode.
   */
  public enum DirectionControl {
    LRE,
    RLE;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<DirectionControl> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static DirectionControl fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so codes registered earlier are dropped.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<DirectionControl>();
    }

    public static boolean isInitialized() {
      return lookup != null;
    }

    public final void registerCode(int code) {
      lookup.put(code, this);
    }

    // ********************************
    // endregion Coded Value Identifier
    // ********************************
  }
}

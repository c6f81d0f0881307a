package unnamed;

public abstract class BracketFormat {

  public abstract Long getId();

  public abstract Boolean isRounded();

  public abstract BracketType getBracketType();

  public abstract Boolean isFramed();

  public abstract Boolean isEmbossed();

  /**
   * NONE is a member, so "no bracket" is a value distinct from null.
   */
  public enum BracketType {
    NONE,
    ROUND,
    SQUARE,
    ANGLE,
    CURLY;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<BracketType> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static BracketType fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so codes registered earlier are lost.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<BracketType>();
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

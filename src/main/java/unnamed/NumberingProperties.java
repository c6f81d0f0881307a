package unnamed;

public abstract class NumberingProperties {

  public abstract SeparatorKind getSeparator();

  public abstract Placement getPlacement();

  public abstract Boolean isRestart();

  public abstract Long getStart();

  public abstract Boolean isSuffixed();

  /**
   * The format is typed as TextBorderStyle.BorderLineType, not as an enum declared here.
   */
  public abstract TextBorderStyle.BorderLineType getFormat();

  public abstract String getName();

  public enum Placement {
    ABOVE,
    BELOW,
    LEFT,
    RIGHT;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<Placement> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static Placement fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Starts a new empty map, so codes registered earlier are dropped.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<Placement>();
    }

    public static boolean isInitialized() {
      return lookup != null;
    }

    /**
     * Needs initializeLookup first. fromValue finds only codes registered here.
     */
    public final void registerCode(int code) {
      lookup.put(code, this);
    }

    // ********************************
    // endregion Coded Value Identifier
    // ********************************
  }

  public enum SeparatorKind {
    HYPHEN,
    PERIOD,
    COLON,
    EMDASH,
    ENDASH;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<SeparatorKind> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static SeparatorKind fromValue(int code) {
      // Same rules as Placement: initialize once, then register, then look up.
      return lookup.get(code);
    }

    public static void initializeLookup() {
      lookup = new IntKeyedMap<SeparatorKind>();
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

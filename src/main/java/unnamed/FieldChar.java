package unnamed;

public abstract class FieldChar implements DocumentNode {

  public abstract FieldCharType getCharType();

  public abstract Boolean isLocked();

  /**
   * Three members in ordinal order BEGIN, SEPARATE, END, but fromValue uses registered codes, not
   * ordinals.
   */
  public enum FieldCharType {
    BEGIN,
    SEPARATE,
    END;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<FieldCharType> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static FieldCharType fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so earlier registrations are dropped.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<FieldCharType>();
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

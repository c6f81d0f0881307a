package unnamed;

public abstract class DocumentProtection implements Lockable, CryptoProtection {

  public abstract Boolean isEnforced();

  public abstract ProtectionType getProtectionType();

  public abstract Boolean isPasswordSet();

  /**
   * NONE is a member, so "no protection" can be a value distinct from null.
   */
  public enum ProtectionType {
    NONE,
    READONLY,
    COMMENTS,
    TRACKEDCHANGES,
    FORMS;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<ProtectionType> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static ProtectionType fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * A new empty map; codes registered earlier are lost.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<ProtectionType>();
    }

    public static boolean isInitialized() {
      return lookup != null;
    }

    /**
     * Needs initializeLookup first, or it throws NullPointerException.
     */
    public final void registerCode(int code) {
      lookup.put(code, this);
    }

    // ********************************
    // endregion Coded Value Identifier
    // ********************************
  }
}

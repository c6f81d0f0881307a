package unnamed;

public abstract class ThemeColors {

  /** The color a slide is played on, around the slide itself. */
  public static int defaultBackground() {
    return android.graphics.Color.BLACK;
  }

  /**
   * There are twelve getters, one for each ThemeColorSlot member, declared in the same order as
   * the enum.
   */
  public abstract ThemeColorSlot getDark1Slot();

  public abstract ThemeColorSlot getLight1Slot();

  public abstract ThemeColorSlot getDark2Slot();

  public abstract ThemeColorSlot getLight2Slot();

  public abstract ThemeColorSlot getAccent1Slot();

  public abstract ThemeColorSlot getAccent2Slot();

  public abstract ThemeColorSlot getAccent3Slot();

  public abstract ThemeColorSlot getAccent4Slot();

  public abstract ThemeColorSlot getAccent5Slot();

  public abstract ThemeColorSlot getAccent6Slot();

  public abstract ThemeColorSlot getHyperlinkSlot();

  public abstract ThemeColorSlot getFollowedHyperlinkSlot();

  /**
   * Members are looked up by registered code. Ordinal follows member order, from DARK1 through
   * FOLLOWEDHYPERLINK.
   */
  public enum ThemeColorSlot {
    DARK1,
    LIGHT1,
    DARK2,
    LIGHT2,
    ACCENT1,
    ACCENT2,
    ACCENT3,
    ACCENT4,
    ACCENT5,
    ACCENT6,
    HYPERLINK,
    FOLLOWEDHYPERLINK;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<ThemeColorSlot> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static ThemeColorSlot fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Drops any codes registered before; call it once, before registering.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<ThemeColorSlot>();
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

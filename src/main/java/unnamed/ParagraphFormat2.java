package unnamed;

/**
 * A paragraph format on top of FormatBase, adding keep rules, spacing, outline and list levels,
 * and frame placement.
 */
public abstract class ParagraphFormat2 extends FormatBase {

  public abstract Boolean isKeepNext();

  public abstract Boolean isKeepLines();

  public abstract Long getSpaceBefore();

  public abstract Long getSpaceAfter();

  public abstract Integer getOutlineLevel();

  public abstract Integer getListLevel();

  public abstract FrameAlignment getFrameAlignment();

  public abstract VerticalPlacement getVerticalPlacement();

  public abstract HorizontalRelativeTo getHorizontalRelativeTo();

  public abstract VerticalRelativeTo getVerticalRelativeTo();

  public abstract Long getFrameWidth();

  public abstract Boolean isFrameLocked();

  public abstract Boolean isOverlap();

  public abstract Boolean isSuppressAutoHyphens();

  public abstract FrameWrap getFrameWrap();

  public abstract TextBoxFrame getTextBoxFrame();

  public abstract WrapBox getWrapBox();

  public abstract FrameBox getFrameBox();

  public abstract FrameSpacing getFrameSpacing();

  public abstract Boolean isRightToLeft();

  public abstract static class FrameSpacing {

    public abstract Long getHorizontalSpace();

    public abstract Long getVerticalSpace();
  }

  /**
   * FrameBox and WrapBox declare the same X, Y and side getters but are separate types, so one
   * cannot stand in for the other.
   */
  public abstract static class FrameBox {

    public abstract Long getX();

    public abstract Long getY();

    public abstract TextWrapSide getSide();
  }

  public abstract static class WrapBox {

    public abstract Long getX();

    public abstract Long getY();

    public abstract TextWrapSide getSide();
  }

  /**
   * Concrete and empty: it declares no members, so a FrameWrap carries no data.
   */
  public static class FrameWrap {}

  /**
   * Same X, Y and side as FrameBox, plus the horizontal and vertical space found in FrameSpacing.
   */
  public abstract static class TextBoxFrame {

    public abstract Long getX();

    public abstract Long getY();

    public abstract TextWrapSide getSide();

    public abstract Long getHorizontalSpace();

    public abstract Long getVerticalSpace();
  }

  /**
   * All four members use the no-argument constructor, so codes must be registered through
   * registerCode after initializeLookup.
   */
  public enum TextWrapSide {
    BOTH_SIDES,
    LEFT_SIDE_ONLY,
    RIGHT_SIDE_ONLY,
    LARGEST_SIDE_ONLY;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<TextWrapSide> lookup;

    TextWrapSide() {}

    TextWrapSide(int code) {
      initializeLookup();
      registerCode(code);
    }

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static TextWrapSide fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so codes registered before are dropped.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<TextWrapSide>();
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

  /**
   * VerticalPlacement and FrameAlignment share the names CENTER, INSIDE and OUTSIDE but are
   * distinct enums with separate lookups.
   */
  public enum VerticalPlacement {
    TOP,
    BOTTOM,
    CENTER,
    INSIDE,
    OUTSIDE;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<VerticalPlacement> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static VerticalPlacement fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so earlier registrations are lost.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<VerticalPlacement>();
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

  /**
   * Shares names with VerticalPlacement, but a code registered there does not resolve here.
   */
  public enum FrameAlignment {
    LEFT,
    RIGHT,
    CENTER,
    INSIDE,
    OUTSIDE;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<FrameAlignment> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static FrameAlignment fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    public static void initializeLookup() {
      lookup = new IntKeyedMap<FrameAlignment>();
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

  /**
   * Shares PAGE_MARGIN, PAGE_EDGE, INSIDE_MARGIN and OUTSIDE_MARGIN with HorizontalRelativeTo.
   * Each enum keeps its own code map, so one code can mean different members in each.
   */
  public enum VerticalRelativeTo {
    PAGE_MARGIN,
    PAGE_EDGE,
    PARAGRAPH,
    LINE,
    TOP_MARGIN,
    BOTTOM_MARGIN,
    INSIDE_MARGIN,
    OUTSIDE_MARGIN;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<VerticalRelativeTo> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static VerticalRelativeTo fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    public static void initializeLookup() {
      lookup = new IntKeyedMap<VerticalRelativeTo>();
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

  public enum HorizontalRelativeTo {
    PAGE_MARGIN,
    PAGE_EDGE,
    COLUMN,
    CHARACTER,
    LEFT_MARGIN,
    RIGHT_MARGIN,
    INSIDE_MARGIN,
    OUTSIDE_MARGIN;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<HorizontalRelativeTo> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static HorizontalRelativeTo fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so codes registered before this call are dropped.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<HorizontalRelativeTo>();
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

package unnamed;

public abstract class CellProperties {

  public abstract TableBorders getBorders();

  public abstract Long getCellWidth();

  public abstract RevisionBase getShading();

  /**
   * Text direction is typed as ColorSpec.ColorFormat, the enum a section's direction uses too.
   */
  public abstract ColorSpec.ColorFormat getTextDirectionType();

  public abstract VerticalAlignment getVerticalAlignment();

  public abstract Boolean isNoWrap();

  public abstract Boolean isFitText();

  public abstract ShadingProperties getCellMargins();

  public abstract TableMargins getCellWidthSpec();

  public abstract Boolean isHideMark();

  public abstract Measurement getVerticalMerge();

  /**
   * Members are found by codes registered through registerCode, never by ordinal order.
   */
  public enum VerticalAlignment {
    TOP,
    CENTER,
    BOTH,
    BOTTOM;

    // *****************************
    // region Coded Value Identifier
    // *****************************

    private static IntKeyedMap<VerticalAlignment> lookup;

    /**
     * Maps the specified coded value to the appropriate enumeration member.
     *
     * @param code
     *          The coded value to convert.
     * @return The enumeration member which contains <var>code</var> as its value.
     */
    public static VerticalAlignment fromValue(int code) {
      // Throws NullPointerException until initializeLookup has run.
      return lookup.get(code);
    }

    /**
     * Replaces the map, so any earlier registrations are lost.
     */
    public static void initializeLookup() {
      lookup = new IntKeyedMap<VerticalAlignment>();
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

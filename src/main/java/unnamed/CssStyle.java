/*
 * Declares the read side of a style as abstract getters, and defines the values those getters
 * return: keyword enums, each with its own map from extra names to constants, and two CssValue
 * subclasses for lengths and angles. Concrete subclasses supply every getter. Callers turn text
 * into a keyword through the enum's parse, which works only after initRegistry has created the map
 * and register calls have filled it. LengthValue and AngleValue choose their unit in parseUnit,
 * which overrides a CssValue hook, and their String constructors pass the text to the inherited
 * setValue.
 */
package unnamed;

import java.util.HashMap;

/**
 * Style attributes with their keyword enums and CSS value types.
 */
public abstract class CssStyle
{
    /**
     * Getters typed Boolean or Integer return wrapper types, which allow null, so unboxing a
     * result without a null check can throw NullPointerException.
     */
    public abstract Visibility getVisibility();

    public abstract AngleValue getAngle();

    public abstract Integer getZIndex();

    public abstract LengthValue getTop();

    public abstract LengthValue getBottom();

    public abstract LengthValue getLeft();

    public abstract LengthValue getRight();

    public abstract PositionType getPositionType();

    public abstract RelativeTo getRelativeTo();

    public abstract AnchorRelativeTo getAnchorRelativeTo();

    public abstract VerticalPosition getVerticalPosition();

    public abstract HorizontalPosition getHorizontalPosition();

    public abstract LengthValue getPaddingBottom();

    public abstract LengthValue getPaddingTop();

    public abstract LengthValue getPaddingRight();

    public abstract LengthValue getPaddingLeft();

    public abstract LengthValue getMarginLeft();

    public abstract LengthValue getMarginRight();

    public abstract LengthValue getMarginBottom();

    public abstract LengthValue getMarginTop();

    public abstract WrapType getWrapType();

    /**
     * Font size, stretch and several later values come back as raw strings rather than
     * LengthValue, so no unit is parsed for them in this class.
     */
    public abstract String getFontSize();

    public abstract String getFontStretch();

    public abstract LengthValue getBorderWidth();

    public abstract TextJustifyMode getTextJustifyMode();

    public abstract TextDecoration getTextDecoration();

    public abstract AxisMode getOverflowAxis();

    public abstract Boolean isKerning();

    public abstract FontWeight getFontWeight();

    public abstract FontVariant getFontVariant();

    public abstract FontStyle getFontStyle();

    public abstract WritingMode getWritingMode();

    public abstract Boolean isWrapped();

    public abstract Boolean isAutoSize();

    public abstract String getBackgroundColor();

    public abstract VerticalAlign getVerticalAlign();

    public abstract TextOrientation getTextOrientation();

    /**
     * The horizontal and vertical references use different enums: MarginRelativeArea offers left
     * and right margin areas, while PageRelativeArea offers top and bottom ones.
     */
    public abstract MarginRelativeArea getHorizontalRelativeTo();

    public abstract PageRelativeArea getVerticalRelativeTo();

    public abstract Boolean isFloating();

    public abstract Boolean isOverlapping();

    public abstract TextAlign getTextAlign();

    /**
     * Cell alignment uses the same TextAlign type as getTextAlign, so one TextAlign registry
     * resolves names for both.
     */
    public abstract TextAlign getCellAlign();

    public abstract Boolean isNoWrap();

    public abstract Boolean isHyphenated();

    public abstract TextSpacingMode getTextSpacingMode();

    public abstract BorderStyle getBorderStyle();

    public abstract Boolean isLocked();

    public abstract LengthValue getIndent();

    public abstract LineSpacingRule getLineSpacingRule();

    /**
     * getPadding, getBorderWidth and the per-side getters are separate abstract methods, and
     * nothing in this class ties the single value to the four sides.
     */
    public abstract LengthValue getPadding();

    public abstract String getColor();

    public abstract String getFontFamily();

    public abstract String getLineHeight();

    public abstract String getFont();

    public abstract String getBackgroundImage();

    public abstract String getTextShadow();

    public abstract String getLetterSpacing();

    public abstract String getWordSpacing();

    public abstract String getTextTransform();

    public abstract String getFontFeature();

    public abstract LengthValue getBorderRight();

    public abstract LengthValue getBorderLeft();

    public abstract LengthValue getBorderBottom();

    public abstract LengthValue getBorderTop();

    public abstract LengthValue getWidth();

    /**
     * The border style is available both as a BorderStyle and as a plain name string, and the two
     * getters are independent.
     */
    public abstract String getBorderStyleName();

    public abstract String getHeightValue();

    public abstract String getSpacingValue();

    /**
     * Every keyword enum here follows one pattern: a private HashMap maps extra names to
     * constants. initRegistry must run before register or parse, because until then the field is
     * null and both calls throw NullPointerException. Each enum keeps its own registry, so a name
     * registered on one type never resolves on another.
     */
    public static enum Visibility {
        VISIBLE, 
        HIDDEN, 
        INHERIT;

        private static HashMap<String, Visibility> registry;

        /**
         * Only registered names are found, with no fallback to valueOf: parse("HIDDEN") returns
         * null unless HIDDEN.register("HIDDEN") ran first.
         */
        public static Visibility parse(String text) {
            return registry.get(text);
          }

          /**
           * Replaces the map instead of clearing it, so a second call drops every name registered
           * so far. Check isInitialized first to keep them.
           */
          public static void initRegistry() {
            registry = new HashMap<>();
          }

          /**
           * Returns false before the first initRegistry call and true afterwards. It never creates
           * the map itself.
           */
          public static boolean isInitialized() { return registry != null; }

          /**
           * Called on a constant, for example VISIBLE.register("visible"). Because the map is
           * static, every constant of the enum writes into the same table.
           */
          public final void register(String paramString) {
            registry.put(paramString, this);
          }
    }

    public static enum PositionType {
        STATIC, 
        ABSOLUTE, 
        RELATIVE; 
        private static HashMap<String, PositionType> registry;

        /**
         * Keys match exactly, as HashMap String keys do, so "Absolute" and "absolute" each need
         * their own register call.
         */
        public static PositionType parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
          registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        /**
         * Registering a name that is already mapped replaces the old entry: STATIC.register("x")
         * followed by RELATIVE.register("x") makes parse("x") return RELATIVE.
         */
        public final void register(String paramString) {
          registry.put(paramString, this);
        }
    }

    public static enum WrapType {
        SQUARE, 
        NONE; 
        private static HashMap<String, WrapType> registry;

        /**
         * A HashMap accepts null as a key, so parse(null) returns null unless some constant has
         * registered null.
         */
        public static WrapType parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
          registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
          registry.put(paramString, this);
        }
    }

    public static enum RelativeTo {
        MARGIN, 
        PAGE, 
        TEXT, 
        LINE, 
        TOP_MARGIN_AREA, 
        BOTTOM_MARGIN_AREA, 
        INNER_MARGIN_AREA, 
        OUTER_MARGIN_AREA;

        private static HashMap<String, RelativeTo> registry;

        /**
         * Several names may map to one constant, for example both "page" and "PAGE" on PAGE. A
         * single name, however, maps to only one constant at a time.
         */
        public static RelativeTo parse(String text) {
            return registry.get(text);
          }

          public static void initRegistry() {
            registry = new HashMap<>();
          }

          public static boolean isInitialized() { return registry != null; }

          public final void register(String paramString) {
            registry.put(paramString, this);
          }
    }

    public static enum AnchorRelativeTo {
        MARGIN, 
        PAGE, 
        TEXT, 
        CHAR, 
        LEFT_MARGIN_AREA, 
        RIGHT_MARGIN_AREA, 
        OUTER_MARGIN_AREA, 
        INNER_MARGIN_AREA;

        private static HashMap<String, AnchorRelativeTo> registry;

        /**
         * The constants are declared without arguments, so they use this constructor and touch no
         * registry when they are created.
         */
        private AnchorRelativeTo() { }

        /**
         * Calls initRegistry before register, so each use replaces the whole map and leaves only s
         * registered.
         */
        private AnchorRelativeTo(String s) {
            initRegistry();
            register(s);
        }

        public static AnchorRelativeTo parse(String text) {
            return registry.get(text);
          }

          public static void initRegistry() {
            registry = new HashMap<>();
          }

          public static boolean isInitialized() { return registry != null; }

          public final void register(String paramString) {
            registry.put(paramString, this);
          }
    }

    public static enum VerticalPosition {
        ABSOLUTE, 
        TOP, 
        CENTER, 
        BOTTOM, 
        INSIDE, 
        OUTSIDE;

        private static HashMap<String, VerticalPosition> registry;

        private VerticalPosition() { }

        /**
         * Uses the same reset-then-add order as AnchorRelativeTo, so any names registered before
         * this runs are lost.
         */
        private VerticalPosition(String s) {
            initRegistry();
            register(s);
        }

        public static VerticalPosition parse(String text) {
            return registry.get(text);
          }

          public static void initRegistry() {
            registry = new HashMap<>();
          }

          public static boolean isInitialized() { return registry != null; }

          public final void register(String paramString) {
            registry.put(paramString, this);
          }
    }

    public static enum HorizontalPosition {
        ABSOLUTE, 
        LEFT, 
        CENTER, 
        RIGHT, 
        INSIDE, 
        OUTSIDE;

        private static HashMap<String, HorizontalPosition> registry;

        /**
         * HorizontalPosition and VerticalPosition both have ABSOLUTE, CENTER, INSIDE and OUTSIDE,
         * but they are different types with separate maps, so a value from one cannot stand in for
         * the other.
         */
        public static HorizontalPosition parse(String text) {
            return registry.get(text);
          }

          public static void initRegistry() {
            registry = new HashMap<>();
          }

          public static boolean isInitialized() { return registry != null; }

          public final void register(String paramString) {
            registry.put(paramString, this);
          }
    }

    public static enum TextAlign {
        LEFT, 
        RIGHT, 
        CENTER, 
        JUSTIFY, 
        LETTER_JUSTIFY, 
        STRETCH_JUSTTIFY;

        private static HashMap<String, TextAlign> registry;

        public static TextAlign parse(String text) { return 
                registry.get(text); }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        /**
         * A constant may be registered under many names, and each call adds one more key that
         * points at it.
         */
        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum FontStyle {
        NORMAL, 
        ITALIC, 
        OBLIQUE; 
        private static HashMap<String, FontStyle> registry;

        public static FontStyle parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
          registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
          registry.put(paramString, this);
        }
    }

    public static enum FontVariant {
        NORMAL, 
        SMALLCAPS, 
        NONE;

        private static HashMap<String, FontVariant> registry;

        public static FontVariant parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
          registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum FontWeight {
        NORMAL, 
        LIGHER, 
        HUNDRED, 
        TWO_HUNDRED, 
        THREE_HUNDRED, 
        FOUR_HUNDRED, 
        BOLD, 
        BOLDER, 
        FIVE_HUNDRED, 
        SIX_HUNDRED, 
        SEVEN_HUNDRED, 
        EIGHT_HUNDRED, 
        NINE_HUNDRED;

        private static HashMap<String, FontWeight> registry;

        /**
         * Numeric weights are separate constants, so text such as "700" resolves only after a call
         * like SEVEN_HUNDRED.register("700").
         */
        public static FontWeight parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
          registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum TextDecoration {
        NONE, 
        UNDERLINE, 
        OVERLINE, 
        LINE_THROUGH, 
        BLINK;

        private static HashMap<String, TextDecoration> registry;

        /**
         * parse returns a single constant, so one lookup cannot yield a combination such as
         * underline together with overline.
         */
        public static TextDecoration parse(String text) {
            return registry.get(text);
        }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum TextSpacingMode {
        TIGHTENING, 
        TRACKING;
        private static HashMap<String, TextSpacingMode> registry;

        public static TextSpacingMode parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum TextJustifyMode {
        NONE, 
        DISTRIBUTEALLLINES, 
        KASHIDA, 
        INTER_IDEOGRAPH;
        private static HashMap<String, TextJustifyMode> registry;

        public static TextJustifyMode parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum WritingMode {
        X, 
        Y, 
        XY, 
        YX;

        private static HashMap<String, WritingMode> registry;

        public static WritingMode parse(String text) {
            return registry.get(text);
        }

        /**
         * Calling initRegistry on one enum leaves every other enum's map untouched, so each
         * keyword type needs its own initRegistry call before it is used.
         */
        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum AxisMode {
        TOP_TO_BOTTOM, 
        BOTTOM_TO_TOP;

        private static HashMap<String, AxisMode> registry;

        public static AxisMode parse(String text) {
            return registry.get(text);
        }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum VerticalAlign {
        TOP, 
        MIDDLE, 
        BOTTOM, 
        TOP_CENTER, 
        MIDDLE_CENTER, 
        BOTTOM_CENTER, 
        TOP_BASELINE, 
        BOTTOM_BASELINE, 
        TOP_CENTER_BASELINE, 
        BOTTOM_CENTER_BASELINE;

        private static HashMap<String, VerticalAlign> registry;

        /**
         * Combined alignments are single constants such as TOP_CENTER, so a registered name must
         * map the whole combination, not its parts.
         */
        public static VerticalAlign parse(String text) { return 
                registry.get(text); }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum TextOrientation {
        HORIZONTAL, 
        VERTICAL, 
        VERTICAL_IDEOGRAPHIC, 
        VERTICALLY, 
        HORIZONTAL_IDEOGRAPHIC, 
        HORIZONTALLY;

        private static HashMap<String, TextOrientation> registry;

        /**
         * HORIZONTAL, HORIZONTALLY and their ideographic variants are distinct constants. parse
         * returns whichever constant the name was registered on and never a near match.
         */
        public static TextOrientation parse(String text) {
            return registry.get(text);
        }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum PageRelativeArea {
        MARGIN, 
        PAGE, 
        TOP_MARGIN_AREA, 
        BOTTOM_MARGIN_AREA, 
        INNER_MARGIN_AREA, 
        OUTER_MARGIN_AREA;

        private static HashMap<String, PageRelativeArea> registry;

        public static PageRelativeArea parse(String text) {
            return registry.get(text);
        }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    public static enum MarginRelativeArea {
        MARGIN, 
        PAGE, 
        LEFT_MARGIN_AREA, 
        RIGHT_MARGIN_AREA, 
        INNER_MARGIN_AREA, 
        OUTER_MARGIN_AREA;

        private static HashMap<String, MarginRelativeArea> registry;

        public static MarginRelativeArea parse(String text) {
            return registry.get(text);
        }

        public static void initRegistry() {
            registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
            registry.put(paramString, this);
        }
    }

    /**
     * A length's unit; the number and raw text live in CssValue. The unit stays PX until
     * parseUnit recognises a token.
     */
    public static final class LengthValue extends CssValue { public static enum LengthUnit { AUTO, MM, CM, IN, 
        PT, PC, PI, PX, EM, EX, PERCENTAGE, FRACTION, GD;
      }

      public LengthUnit lengthUnit = LengthUnit.PX;

      /**
       * Leaves the number null to mark that no value has been set, while the unit still defaults
       * to PX.
       */
      public LengthValue() {
        this.numericValue = null;
      }

      /**
       * this() runs first so the PX default is in place before setValue. parseUnit only
       * overwrites the unit on a match.
       */
      public LengthValue(String cssLengthValue) {
        this();
        setValue(cssLengthValue);
      }

      @Override
      protected final void parseUnit(String token) {
        token = token.trim();
        // A blank token returns here and keeps the unit as it was, which is PX on a fresh value.
        if ((token == null) || (token.length() <= 0))
          return;
        // Comparisons ignore case, so "MM" and "mm" both select MM. "%" selects PERCENTAGE, and
        // "f" selects FRACTION.
        if ("auto".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.AUTO;
        else if ("mm".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.MM;
        else if ("cm".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.CM;
        else if ("in".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.IN;
        else if ("pt".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.PT;
        else if ("pc".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.PC;
        else if ("pi".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.PI;
        else if ("px".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.PX;
        else if ("em".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.EM;
        else if ("ex".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.EX;
        else if ("%".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.PERCENTAGE;
        else if ("f".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.FRACTION;
        else if ("gd".equalsIgnoreCase(token))
          this.lengthUnit = LengthUnit.GD;
        else {
          // Any other token, for example "vw", leaves lengthUnit unchanged and throws nothing.
          String str = "unreognized css unit type is met: " + token;
        }
      }
    }

    /**
     * Keeps its number and text in CssValue, as LengthValue does, but its unit defaults to DEGREE.
     */
    public static final class AngleValue extends CssValue
    {
      public AngleUnit angleUnit;

      public AngleValue()
      {
        // The unit is set in this constructor, not at the field, so the String constructor's
        // this() call must run before setValue for DEGREE to be in place.
        this.angleUnit = AngleUnit.DEGREE;

        this.numericValue = null;
      }

      public AngleValue(String cssLengthValue)
      {
        this();
        setValue(cssLengthValue);
      }

      @Override
      protected final void parseUnit(String token)
      {
        // Unlike LengthValue, a blank token resets the unit to DEGREE and overwrites any earlier
        // unit.
        token = token.trim();
        if ((token == null) || (token.length() <= 0)) {
          this.angleUnit = AngleUnit.DEGREE;
          return;
        }

        // The token is trimmed and its case ignored, so " RAD " selects RADIANT. "fd" and "f" are
        // separate tokens, and each is matched whole.
        if ("fd".equalsIgnoreCase(token))
          this.angleUnit = AngleUnit.FD;
        else if ("deg".equalsIgnoreCase(token))
          this.angleUnit = AngleUnit.DEGREE;
        else if ("rad".equalsIgnoreCase(token))
          this.angleUnit = AngleUnit.RADIANT;
        else if ("f".equalsIgnoreCase(token))
          this.angleUnit = AngleUnit.F;
        else {
          // Any other token, for example "grad", leaves angleUnit as it was.
          String str = "unreognized angel unit type is met: " + token;
        }
      }

      /**
       * A plain enum with no name map. Only parseUnit selects a constant from text.
       */
      public static enum AngleUnit {
        FD, 
        DEGREE, 
        RADIANT, 
        F;
      }
    }

    public static enum LineSpacingRule {
        AT_LEAST, 
        EXACTLY; 
        private static HashMap<String, LineSpacingRule> registry;

        /**
         * An unregistered spacing name gives null, which matches neither AT_LEAST nor EXACTLY.
         */
        public static LineSpacingRule parse(String text) { return 
              registry.get(text); }

        public static void initRegistry() {
          registry = new HashMap<>();
        }

        public static boolean isInitialized() { return registry != null; }

        public final void register(String paramString) {
          registry.put(paramString, this);
        }
  }
}

/*
 * Declares abstract getters for chart styling values, most of them boxed or object types so an
 * implementation can return null for an unset value. It also defines small holder classes whose
 * public slots start null, and enums that map integers to constants. Each enum's registry stays
 * null until initRegistry runs. Constants are then bound to integers with register and read back
 * with fromIndex, so a caller must initialize and register before any lookup.
 */
package unnamed;

public abstract class ChartStyle
{
    public abstract String getTitle();
    
    public abstract Boolean getVisible();
    
    public abstract Boolean isBold();
    
    public abstract String          getFontSize();
    public abstract FillKind        getLineValue();
    public abstract ColorStops      getShadowValue();
    public abstract PatternKind     getFillTypeValue();
    public abstract String          getFontName();
    public abstract Boolean         isItalic();
    public abstract ColorLimits     getReflectionValue();
    public abstract AnchorPair      getAnchorKind();
    
    public abstract Double                       getAlpha();
    public abstract Direction                    getSoftEdgeValue();
    public abstract ColorLimitsPair              getGlowValue();
    public abstract OffsetPair                   getWrapKind();
    public abstract GradientStop[]               getGradientStops();
    public abstract Alignment                    getBevelValue();
    public abstract BorderStyle                  getAngleValue();
    public abstract BorderStyle                  getLeftMargin();
    public abstract BorderStyle                  getTopMargin();
	public abstract Boolean                      isAutoFit();
	public abstract Boolean                      isRotated();
    public abstract CellSpacing                  getStyleBase();


    /**
     * Two length slots, both null until a caller assigns them; unlike the parsing holders
     * elsewhere, this class has no constructor that reads text.
     */
    public static final class ColorStops
    {
		public CssStyle.LengthValue first	= null;
        public CssStyle.LengthValue second	= null;
    }
    
    public static final class ColorLimits
    {
		public CssStyle.LengthValue first	= null;
        public CssStyle.LengthValue second	= null;
    }
    
    public static final class ColorLimitsPair
    {
		public CssStyle.LengthValue first	= null;
        public CssStyle.LengthValue second	= null;
    }
    
    /**
     * Two BorderStyle slots with no parsing constructor; AnchorPair has the same shape.
     */
    public static final class OffsetPair
    {
		public BorderStyle first	 = null;
	    public BorderStyle second	 = null;
    }
    
    public static final class AnchorPair
    {
		public BorderStyle first	= null;
	    public BorderStyle second	= null;
    }
    
    /**
     * One gradient stop, with a position as BorderStyle and a color string, both null until set.
     */
    public static final class GradientStop
    {
		public BorderStyle  position    = null;
        public String       color       = null;
    }
    
    public enum PatternKind
    {
        SOLID,
        GRADIENT,
        GRADIENTRADIAL,
        TILE,
        PATTERN,
        FRAME;
        
        /**
         * Binds index to this constant in the shared registry; if initRegistry has not run,
         * registry is null and the put call throws NullPointerException.
         */
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<PatternKind> registry = null;
        
        /**
         * Replaces the map with an empty one, so a second call discards every earlier
         * registration; isInitialized only reports whether a map exists, not whether any constant
         * was registered.
         */
        public static void          initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean       isInitialized()         {   return null != registry;        }
        /**
         * Returns whatever the map holds for index; before initRegistry this throws
         * NullPointerException.
         */
        public static PatternKind   fromIndex(int index)    {   return registry.get(index);     }
    }

    /**
     * Uses the same registry scheme as PatternKind, with three more constants; its map is
     * separate, so it needs its own initRegistry and register calls.
     */
    public enum FillKind
    {
        SOLID,
        GRADIENT,
        GRADIENTRADIAL,
        TILE,
        PATTERN,
        FRAME,
        GRADIENTCENTER,
        GRADIENTUNSCALED,
        BACKGROUND;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<FillKind> registry = null;
        
        public static void      initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean   isInitialized()         {   return null != registry;        }
        public static FillKind  fromIndex(int index)    {   return registry.get(index);     }
    }

    /**
     * Its registry is independent of the other enums in this class, so setting one up leaves this
     * one null.
     */
    public enum Direction
    {
        IGNORE,
        ATMOST,
        ATLEAST;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<Direction> registry = null;
        
        public static void      initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean   isInitialized()         {   return null != registry;        }
        public static Direction fromIndex(int index)    {   return registry.get(index);     }
    }
	
	/**
	 * Follows the same order as the other enums: initRegistry, then register each constant, then
	 * fromIndex.
	 */
	public enum Alignment
    {
        NONE,
        LINEAR,
        SIGMA,
        ANY,
        LINEAR_SIGMA;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<Alignment> registry = null;
        
        public static void      initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean   isInitialized()         {   return null != registry;        }
        public static Alignment fromIndex(int index)    {   return registry.get(index);     }
    }
}

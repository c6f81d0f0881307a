/*
 * Declares abstract, nullable getters for VML shape styling and the value types they return.
 * VmlStrokeWeight parses a number with a unit suffix and falls back to a default unit when the
 * suffix is empty. The triple, pair and color classes split a comma-separated string and build one
 * value per piece, leaving missing or empty pieces null. These holders are inner (non-static)
 * classes, so each needs an enclosing VmlShapeStyle instance to be created. Each of the four enums
 * keeps its own integer registry, which initRegistry must create before register or fromIndex is
 * used.
 */
package unnamed;

public abstract class VmlShapeStyle
{
    public abstract Float                       getOpacity();
    public abstract Boolean                     isTransparent();
    public abstract ColorPair                   getOrigin();
    public abstract CssStyle.AngleValue         getAngle();
    public abstract CssStyle.AngleValue         getFillAngle();
    public abstract Boolean                     isClipped();
    public abstract Plane                       getPlane();
    public abstract Boolean                     isEmbossed();
    public abstract FloatTriple                 getOffset();
    public abstract Boolean                     isFlipped();
    public abstract FloatTriple                 getDepth();
    public abstract IntTriple                   getRotationValue();
    public abstract Integer                     getZIndex();
    public abstract RenderMode                  getRenderMode();
    public abstract FillMode                    getFillMode();
    public abstract FillType                    getFillType();
    public abstract FloatTriple                 getDepthOffset();
    public abstract VmlStrokeWeight             getStrokeWeight();
    public abstract VmlStrokeWeight             getBorder();
    public abstract BorderStyle                 getWidth();
    public abstract BorderStyle                 getHeight();
    public abstract Boolean                     isVisibleFlag();
    public abstract String                      getColor();
    public abstract VmlStrokeWeight             getMargin();
    public abstract VmlStrokeWeightTriple       getRotationPair();
    public abstract BorderStyle                 getTop();
    public abstract BorderStyle                 getLeft();
    public abstract BorderStyle                 getBottom();
    public abstract BorderStyle                 getRight();
    public abstract Boolean                     isEnabled();
    public abstract LengthPair                  getLengthPair();
    public abstract Boolean                     getVisible();

    public static final class VmlStrokeWeight extends CssValue
    {
        public enum VmlLengthUnit
        {
            EMU,
            PT,
            MM,
            CM,
            IN,
            PC,
            PI
        }
        
        /**
         * Null until a constructor or parseUnit sets it; an unrecognized suffix leaves whatever
         * value it already had.
         */
        public VmlLengthUnit unit = null;
        
        /**
         * The unit parseUnit picks for an empty suffix; EMU unless the two-argument String
         * constructor replaces it.
         */
        private VmlLengthUnit defaultUnit = VmlLengthUnit.EMU;
        
        /**
         * Private: starts with no number, for the String constructors to fill through setValue.
         */
        private VmlStrokeWeight()
        {
            this.numericValue = null;
        }
        
        /**
         * Takes the number and unit as given, skipping parsing and the default unit.
         */
        public VmlStrokeWeight(final float value, final VmlLengthUnit unit)
        {
            this.numericValue = Float.valueOf(value);
            this.unit = unit;
        }
        
        public VmlStrokeWeight(String value)
        {
            this();
            this.setValue(value);
        }
        
        /**
         * defaultUnit is assigned before setValue, so any unit parsing done in that call already
         * sees it; with the two lines swapped, an empty suffix would fall back to EMU.
         */
        public VmlStrokeWeight(String value, VmlLengthUnit defaultUnit)
        {
            this();
            this.defaultUnit = defaultUnit;
            this.setValue(value);
        }
        
        @Override
        protected final void parseUnit(final String value)
        {
            // trim runs before the check, so value must be non-null. Example: with defaultUnit PT,
            // an empty suffix gives PT, "CM" gives CM, and "em" leaves unit unchanged.
            String val = value.trim();
            if (null == val || 0 >= val.length())
                this.unit = this.defaultUnit;
            else
            {
                if ("pt".equalsIgnoreCase(val))
                    this.unit = VmlLengthUnit.PT;
                else if ("mm".equalsIgnoreCase(val))
                    this.unit = VmlLengthUnit.MM;
                else if ("cm".equalsIgnoreCase(val))
                    this.unit = VmlLengthUnit.CM;
                else if ("in".equalsIgnoreCase(val))
                    this.unit = VmlLengthUnit.IN;
                else if ("pc".equalsIgnoreCase(val))
                    this.unit = VmlLengthUnit.PC;
                else if ("pi".equalsIgnoreCase(val))
                    this.unit = VmlLengthUnit.PI;
                else
                {
                    String e = "unreognized unit type of VmlUnit is met:" + val;
                }
            }
        }
    }
    
    public final class VmlStrokeWeightTriple
    {
		public VmlStrokeWeight first	= null;
	    public VmlStrokeWeight second	= null;
	    public VmlStrokeWeight third	= null;

	    public VmlStrokeWeightTriple(final String value)
	    {
	        // Pieces are not trimmed, so "1pt, 2pt" passes " 2pt" with its leading space to the
	        // second value. Trailing empty pieces vanish in split, so "1pt,," sets only first.
	        String[] arr = value.split(",");
	        final int len = arr.length;
	        if (0 < len) 
	        {
	            String t = arr[0];
	            // Each piece uses the one-argument constructor, so a piece with no unit falls back
	            // to EMU, not to a custom default.
	            this.first = (t == null || 0 >= t.length()) ? null : new VmlStrokeWeight(t);
	        }
	        if (1 < len)
	        {
	            String t = arr[1];
	            this.second = (t == null || 0 >= t.length()) ? null : new VmlStrokeWeight(t);
	        }
	        if (2 < len)
	        {
	            String t = arr[2];
	            this.third = (t == null || 0 >= t.length()) ? null : new VmlStrokeWeight(t);
	        }
	    }
    }
    

    public final class LengthPair
    {
		public BorderStyle first	= null;
        public BorderStyle second	= null;

        /**
         * Builds BorderStyle values from the first two pieces only; "a,b,c" ignores "c", and "a"
         * leaves second null.
         */
        public LengthPair(final String value)
        {
            String[] arr = value.split(",");
            final int len = arr.length;
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.second = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
        }
    }
    

    public final class IntTriple
    {
    	public Integer first	= null;
        public Integer second	= null;
        public Integer third	= null;

        public IntTriple(final String value)
        {
            // Example: "5,,7" parses first from "5", leaves second null for the empty piece and
            // parses third from "7"; what a malformed number yields depends on
            // NumberParser.parseInt.
            String[] arr = value.split(",");
            final int len = arr.length;
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : NumberParser.parseInt(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.second = (t == null || 0 >= t.length()) ? null : NumberParser.parseInt(arr[1]);
            }
            if (2 < len)
            {
                String t = arr[2];
                this.third = (t == null || 0 >= t.length()) ? null : NumberParser.parseInt(arr[2]);
            }
        }
    }
    

    public final class FloatTriple
    {
    	public Float first	= null;
        public Float second	= null;
        public Float third	= null;

        public FloatTriple(final String value)
        {
            // Uses the same slot rules as IntTriple with NumberParser.parseFloat; an empty input
            // gives a single empty piece, so all three slots stay null.
            String[] arr = value.split(",");
            final int len = arr.length;
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : NumberParser.parseFloat(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.second = (t == null || 0 >= t.length()) ? null : NumberParser.parseFloat(t);
            }
            if (2 < len)
            {
                String t = arr[2];
                this.third = (t == null || 0 >= t.length()) ? null : NumberParser.parseFloat(t);
            }
        }
    }
    

    public final class ColorPair
    {
        public CssStyle.AngleValue first	= null;
        public CssStyle.AngleValue second	= null;

        /**
         * Builds a CssStyle.AngleValue from each of the first two pieces; a single piece leaves
         * second null.
         */
        public ColorPair(final String value)
        {
            String[] arr = value.split(",");
            final int len = arr.length;
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : new CssStyle.AngleValue(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.second = (t == null || 0 >= t.length()) ? null : new CssStyle.AngleValue(t);
            }
        }
    }
    
    public enum FillMode
    {
        AUTO,
        CUSTOM;
        
        private FillMode() {  }
        /**
         * Makes a new registry before registering, so any registrations made earlier are dropped.
         */
        FillMode(int index)
        {
            initRegistry();
            this.register(index);
        }
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<FillMode> registry = null;
        
        /**
         * Replaces the map outright, so registrations made before a later call are lost;
         * isInitialized turns true after the first call.
         */
        public static void      initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean   isInitialized()         {   return null != registry;        }
        public static FillMode  fromIndex(int index)    {   return registry.get(index);     }
    }

    /**
     * Keeps its own registry, independent of the other enums; initialize it before register or
     * fromIndex.
     */
    public enum FillType
    {
        SOLID,
        WIREFRAME,
        BOUNDINGCUBE;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<FillType> registry = null;
        
        FillType() {  }
        /**
         * Like FillMode's indexed constructor, it resets the registry before binding index to this
         * constant.
         */
        FillType(int index)
        {
            initRegistry();
            this.register(index);
        }
        
        public static void      initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean   isInitialized()         {   return null != registry;        }
        public static FillType  fromIndex(int index)    {   return registry.get(index);     }
    }

    /**
     * Registry-backed like FillType: the map is null until initRegistry, and register or fromIndex
     * on a null map throws NullPointerException.
     */
    public enum Plane
    {
        XY,
        ZX,
        YZ;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<Plane> registry = null;
        
        Plane() {  }
        /**
         * Calls initRegistry on each use, so only the registration made here survives from before.
         */
        Plane(int index)
        {
            initRegistry();
            this.register(index);
        }
        
        public static void      initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean   isInitialized()         {   return null != registry;        }
        public static Plane     fromIndex(int index)    {   return registry.get(index);     }
    }

    /**
     * Maps integers to its two constants through a separate registry, set up in the same order as
     * the other enums.
     */
    public enum RenderMode
    {
        PARALLEL,
        PERSPECTIVE;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<RenderMode> registry = null;
        
        RenderMode() {  }
        RenderMode(int index)
        {
            initRegistry();
            this.register(index);
        }
        
        public static void          initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean       isInitialized()         {   return null != registry;        }
        /**
         * Returns the map's entry for index; it needs initRegistry to have run first.
         */
        public static RenderMode    fromIndex(int index)    {   return registry.get(index);     }
    }
}

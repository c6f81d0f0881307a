/*
 * Declares abstract, nullable shape style getters. It defines StrokeWeight, a CssValue that reads
 * a unit suffix into one of seven units, and Rotation and VerticalAlignment enums that map
 * integers to constants through registries created by initRegistry.
 */
package unnamed;

public abstract class ShapeStyle2
{
    public abstract Boolean getVisible();
    
    public abstract StrokeWeight            getStrokeWeight();
    public abstract Rotation                getRotation();
    public abstract VerticalAlignment       getVerticalAlignment();
    public abstract StrokeWeight            getFillWeight();
    public abstract Boolean                 isDashed();
    public abstract Boolean                 isShadowed();
    public abstract Boolean                 isFilled();
    public abstract Boolean                 isHidden();
    public abstract Boolean                 isLocked();
    
    public abstract StrokeWeight            getLineWeight();
	public abstract Boolean                 isArrowed();
    
    public static class StrokeWeight extends CssValue
    {
        public enum LengthUnit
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
         * Null until a constructor or parseUnit sets it; a fresh instance given an unrecognized
         * suffix keeps null.
         */
        public LengthUnit unit = null;
        
        private StrokeWeight()
        {
            this.numericValue = null;
        }
        
        /**
         * Sets the number and unit directly without parsing; unit is stored as given, null
         * included.
         */
        public StrokeWeight(final float value, final LengthUnit unit)
        {
            this.numericValue = Float.valueOf(value);
            this.unit = unit;
        }
        
        /**
         * Starts from a null number through the private constructor, then hands the text to
         * setValue.
         */
        public StrokeWeight(final String value)
        {
            this();
            this.setValue(value);
        }
        
        @Override
        protected final void parseUnit(final String value)
        {
            // value must be non-null, since trim runs first. An empty or all-space suffix means
            // EMU. Otherwise the match ignores case, so "PT" and "pt" both give PT, while "px" is
            // not among the choices and leaves unit unchanged.
            String val = value.trim();
            if (null == val || 0 >= val.length())
                this.unit = LengthUnit.EMU;
            else
            {
                if ("pt".equalsIgnoreCase(val))
                    this.unit = LengthUnit.PT;
                else if ("mm".equalsIgnoreCase(val))
                    this.unit = LengthUnit.MM;
                else if ("cm".equalsIgnoreCase(val))
                    this.unit = LengthUnit.CM;
                else if ("in".equalsIgnoreCase(val))
                    this.unit = LengthUnit.IN;
                else if ("pc".equalsIgnoreCase(val))
                    this.unit = LengthUnit.PC;
                else if ("pi".equalsIgnoreCase(val))
                    this.unit = LengthUnit.PI;
                else
                {
                    String e = "unreognized unit type of StrokeWeight is met:" + val;
                }
            }
        }
    }

    /**
     * Works like the other registry enums: initRegistry, then register each constant with its
     * integer, then fromIndex. Before initRegistry, register and fromIndex throw
     * NullPointerException.
     */
    public enum Rotation
    {
        ANY,
        DEGREE_30,
        DEGREE_45,
        DEGREE_60,
        DEGREE_90,
        DEGREE_AUTO;
        
        private Rotation() {  }
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<Rotation> registry = null;
        
        public static void          initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean       isInitialized()         {   return null != registry;        }
        public static Rotation      fromIndex(int index)    {   return registry.get(index);     }
    }

    /**
     * Keeps its own registry, separate from Rotation's, so it needs its own initialization and
     * registrations.
     */
    public enum VerticalAlignment
    {
        TOP,
        CENTER,
        BOTTOM,
        USER;
        
        private VerticalAlignment() {  }
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<VerticalAlignment> registry = null;
        
        public static void              initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean           isInitialized()         {   return null != registry;        }
        public static VerticalAlignment fromIndex(int index)    {   return registry.get(index);     }
    }
}

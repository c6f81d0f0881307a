/*
 * Extends a drawing node with start and end point pairs, each holding two LineWidth slots. It also
 * defines LineWidth, a CssValue whose unit suffix is matched without regard to case against six
 * units.
 */
package unnamed;

public interface LineStyle4 extends DrawingShapeNode, ShapeProperties2
{
	public LineEnds       getEndPoint();
	public LineEndPair    getStartPoint();

	
	public final class LineEndPair    {   public LineWidth   first	= null, second	= null; };
	public final class LineEnds       {   public LineWidth   first	= null, second	= null; };
	
	public static final class LineWidth extends CssValue
    {
        public enum LineUnit
        {
            PT,
            MM,
            CM,
            IN,
            PC,
            PX
        }
        
        /**
         * Stays PX when the suffix is empty or unrecognized, because parseUnit assigns a unit only
         * on a match.
         */
        public LineUnit unit = LineUnit.PX;
        
        private LineWidth()
        {
            this.numericValue = null;
        }
        
        public LineWidth(final String value)
        {
            this();
            this.setValue(value);
        }
        
        @Override
		protected final void parseUnit(final String value)
        {
            // trim is called before any check, so value must be non-null. Example: " Mm " trims to
            // "Mm" and matches MM.
            String val = value.trim();
            if (null != val && 0 < val.length())
            {
                if ("pt".equalsIgnoreCase(val))
                    this.unit = LineUnit.PT;
                else if ("mm".equalsIgnoreCase(val))
                    this.unit = LineUnit.MM;
                else if ("cm".equalsIgnoreCase(val))
                    this.unit = LineUnit.CM;
                else if ("in".equalsIgnoreCase(val))
                    this.unit = LineUnit.IN;
                else if ("pc".equalsIgnoreCase(val))
                    this.unit = LineUnit.PC;
                else if ("px".equalsIgnoreCase(val))
                    this.unit = LineUnit.PX;
                else
                {
                    String e = "unreognized unit type of LineUnit is met:" + val;
                }
            }
        }
    }
 
}

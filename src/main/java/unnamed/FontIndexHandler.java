package unnamed;

/**
 * Maps an id attribute to the index that the calc state assigns to the
 * element's format string, and passes the pair to the style target.
 */
public final class FontIndexHandler extends ContextHandler
{
   private CalcState fontTable;
   private StyleTarget target;


   /**
    * Creates a new font index handler.
    * 
    * @param workbook Workbook containing the format table
    * @param target Target for the mappings
    */
   public FontIndexHandler(final SheetBook workbook, final StyleTarget target)
   {
      this.fontTable = workbook.getCalcState();
      this.target = target;
   }


   /**
    * Processes the mapping attributes; does nothing unless both are present.
    * 
    * @param uri Element token
    * @param attrs Element attributes containing the mapping data
    */
   @Override
   public final void onStart(final int uri, final PropertyNode attrs)
   {
      // Both attributes are required; with either one missing, no mapping is recorded.
      if (attrs.child(4319) != null && attrs.child(5161) != null)
      {
         short fontId = attrs.child(4319).toShort();
         String fontName = attrs.child(5161).toString();
         // The index is cut to a short, so values above 32767 wrap to negative.
         short fontIndex = (short) this.fontTable.indexOfFormat(fontName);
         this.target.setFontMapping(fontId, fontIndex);
      }
   }
}

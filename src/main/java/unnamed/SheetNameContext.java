/*
 * Passes names from child elements to the style table, numbering the children in the order
 * getChild is called, and stores the table back on the workbook when the element ends.
 */
package unnamed;

final class SheetNameContext extends ContextHandler
{
   private int sheetIndex = -1;
   private SheetBook workbook;
   private StyleTable sheet;
   private SheetNameHandler nameHandler;


   public SheetNameContext(final SheetBook workbook)
   {
      this.workbook = workbook;
      this.sheet = workbook.getStyles();
      this.nameHandler = new SheetNameHandler();
   }

   @Override
   public final void onEnd(final int uri)
   {
      this.workbook.setStyleTable(this.sheet);
   }

   @Override
   public final ElementContext getChild(final int uri)
   {
      ElementContext elementContext;
      // The counter advances for every child, so children with other tokens still use up an index;
      // the first child gets 0.
      this.sheetIndex += 1;
      if (uri == 5180)
      {
         this.nameHandler.init(this.sheetIndex);
         elementContext = this.nameHandler;
      }
      else
      {
         elementContext = null;
      }
      return elementContext;
   }


   private final class SheetNameHandler extends ContextHandler
   {
      private int index = -1;

      private SheetNameHandler()
      {
      }

      @Override
      public final void onStart(final int uri, final PropertyNode attrs)
      {
         PropertyNode n = attrs.child(5155);
         if (n != null)
         {
            // The name is stored at the index given by init, and only when attribute 5155 is
            // present.
            ValueParser.setStyleName(SheetNameContext.this.sheet, this.index, n.toString());
         }
      }

      public final void init(final int index)
      {
         this.index = index;
      }
   }
}

/*
 * Turns fill elements into fill records and appends them to the style target in element order.
 * Token 5148 reaches the handler that builds a record, while token 5149 appends a null entry
 * instead.
 */
package unnamed;

public final class FillContext extends ContextHandler
{
   private SheetBook workbook;
   private FillHandler fillHandler;
   private StyleTarget target;


   public FillContext(final SheetBook workbook, final StyleTarget target)
   {
      this.workbook = workbook;
      this.fillHandler = new FillHandler();
      this.target = target;
   }

   @Override
   public final ElementContext getChild(final int uri)
   {
      // For 5149 the null result means no handler processes that element's contents.
      ContextWrapper result = null;
      if (uri == 5148)
      {
         result = ContextWrapper.adapt(this.fillHandler);
      }
      else if (uri == 5149)
      {
         this.target.addFill(null);
      }
      return result;
   }


   private final class FillHandler implements AttributeHandler
   {
      private FillHandler()
      {
      }

      @Override
      public final void handle(final int attrName, final PropertyNode attrs)
      {
         FillRecord fill = new FillRecord();

         PropertyNode node;

         node = attrs.child(5152);
         if (node != null)
         {
            // The pattern name is converted by FillPatternTable; with no attribute the code for
            // "none" is used.
            fill.setPattern(FillPatternTable.fillPatternCode(node.toString()));
         }
         else
         {
            fill.setPattern(FillPatternTable.fillPatternCode("none"));
         }

         node = attrs.child(5150);
         if (node != null)
         {
            fill.setForegroundColor(ColorParser.parseColor(node));
         }
         // A missing background becomes 65, while a missing foreground keeps FillRecord's default.
         node = attrs.child(5151);
         if (node != null)
         {
            fill.setBackgroundColor(ColorParser.parseColor(node));
         }
         else
         {
            fill.setBackgroundColor(65);
         }

         FillContext.this.target.addFill(fill);
      }
   }
}

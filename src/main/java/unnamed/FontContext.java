/*
 * Builds a font record from one element's attributes. With a target, as StylesContext constructs
 * it, each handle call registers the font with the calc state, passes the index to the target and
 * clears the record so the next call starts fresh. Without a target, as TextStyleContext
 * constructs it, the record supplied through setFont is only filled in and nothing is registered.
 */
package unnamed;

public final class FontContext implements AttributeHandler
{
   private FontRecordWriter font;
   private SheetBook workbook;
   private StyleTarget target;
   private CalcState fontTable;


   public FontContext(final SheetBook workbook)
   {
      this.workbook = workbook;
   }

   public FontContext(final SheetBook workbook, final CalcState fontTable, final StyleTarget target)
   {
      this.workbook = workbook;
      this.target = target;
      this.fontTable = fontTable;
   }


   // True when the child exists and its value is not explicitly false.
   private static boolean hasAttribute(final PropertyNode attrs, final int uri)
   {
      // Example: child absent gives false; present without a 4114 child gives true; present with a
      // 4114 value of false gives false.
      boolean result = true;
      PropertyNode s = attrs.child(uri);
      if (s != null)
      {
         PropertyNode child = s.child(4114);
         if (child != null)
         {
            if (!(child.toBoolean()))
            {
               result = false;
            }
         }
      }
      else
      {
         result = false;
      }
      return result;
   }


   @Override
   public final void handle(final int attrName, final PropertyNode attrs)
   {
      if (this.font == null)
      {
         this.font = new FontRecordWriter();
      }
      assert (this.font != null);
      PropertyNode n = attrs.child(4217);
      // 4654 is read only when 4217 is absent, through the assignment inside the condition.
      if (n != null || (n = attrs.child(4654)) != null)
      {
         PropertyNode s = n.child(4114);
         this.font.setName(s.toString());
      }
      if (hasAttribute(attrs, 0x10f5))
      {
         this.font.setWeight((short) 700);
      }
      if (hasAttribute(attrs, 0x1038))
      {
         this.font.setItalic(true);
      }
      n = attrs.child(4358);
      if (n != null)
      {
         PropertyNode p = n.child(4114);
         if (p != null)
         {
            // The underline name goes through BorderStyleTable; with no value, null is passed,
            // which yields 1.
            this.font.setUnderline(BorderStyleTable.borderStyleCode(p.toString()));
         }
         else
         {
            this.font.setUnderline(BorderStyleTable.borderStyleCode(null));
         }
      }
      n = attrs.child(4662);
      if (n != null)
      {
         PropertyNode s = n.child(4114);
         // Sizes are scaled by 20 and truncated: 11 becomes 220, 10.5 becomes 210.
         float value = s.toFloat() * 20.0F;
         this.font.setHeight((short)(int) value);
      }
      if (hasAttribute(attrs, 0x1231))
      {
         this.font.setStrikeout(true);
      }
      n = attrs.child(4663);
      if (n != null)
      {
         PropertyNode s = n.child(4114);
         String baselineName = s.toString();
         // Any baseline other than these two names leaves 0.
         short script = 0;
         if (baselineName.equals("superscript"))
         {
            script = 1;
         }
         else if (baselineName.equals("subscript"))
         {
            script = 2;
         }
         this.font.setScript(script);
      }
      n = attrs.child(4655);
      if (n != null)
      {
         PropertyNode p = n.child(4114);
         int value = p.toInt();
         // Values above 127 wrap to a signed byte, so 204 becomes -52.
         byte byteValue = (value > Byte.MAX_VALUE) ? (byte)(value - 256) : (byte) value;
         this.font.setCharset(byteValue);
      }
      n = attrs.child(4661);
      if (n != null)
      {
         int color = ColorParser.parseColor(n);
         this.font.setColor(color);
      }
      if (this.target != null)
      {
         int fontIndex = this.fontTable.addFont(this.font);
         this.target.addFontIndex(fontIndex);
         // Clearing the record makes the next handle call allocate a new one.
         this.font = null;
      }
   }

   public final void setFont(final FontRecordWriter font)
   {
      this.font = font;
   }
}

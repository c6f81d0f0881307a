/*
 * Reads a theme color scheme and passes one color per slot to the theme target. getChild records
 * the slot name for a slot token and returns the slot handler, which routes to the handler for
 * either an RGB value or a system color. Those value handlers read the slot name from the outer
 * instance, so the name set by the latest getChild decides where a color goes. bindTarget must run
 * before getChild, because it creates the handlers.
 */
package unnamed;

public final class ThemeColorsContext extends ContextHandler
{
   /**
    * Shared with the value handlers; it holds the slot chosen by the latest getChild call.
    */
   private String slotName;
   private ThemeTarget themeSink;
   private ThemeSlotHandler themeSlotHandler;
   private SrgbValueHandler srgbValueHandler;
   private SystemValueHandler systemValueHandler;


   @Override
   public final void onStart(final int uri, final PropertyNode attrs)
   {
      // No-op
   }


   /**
    * Each call replaces the target and creates new handler instances; ThemeContext calls it every
    * time token 16426 is routed here.
    */
   public final void bindTarget(final ThemeTarget themeSink)
   {
      this.themeSink = themeSink;
      this.themeSlotHandler = new ThemeSlotHandler();
      this.srgbValueHandler = new SrgbValueHandler();
      this.systemValueHandler = new SystemValueHandler();
   }

   @Override
   public final ElementContext getChild(final int uri)
   {
      ThemeSlotHandler result;
      switch (uri)
      {
         case 16396:
            this.slotName = "tx1";
            result = themeSlotHandler;
            break;
         case 16397:
            this.slotName = "bg1";
            result = themeSlotHandler;
            break;
         case 16398:
            this.slotName = "tx2";
            result = themeSlotHandler;
            break;
         case 16399:
            this.slotName = "bg2";
            result = themeSlotHandler;
            break;
         case 16400:
            this.slotName = "accent1";
            result = themeSlotHandler;
            break;
         case 16401:
            this.slotName = "accent2";
            result = themeSlotHandler;
            break;
         case 16402:
            this.slotName = "accent3";
            result = themeSlotHandler;
            break;
         case 16403:
            this.slotName = "accent4";
            result = themeSlotHandler;
            break;
         case 16404:
            this.slotName = "accent5";
            result = themeSlotHandler;
            break;
         case 16405:
            this.slotName = "accent6";
            result = themeSlotHandler;
            break;
         default:
            // Unknown tokens return null and leave slotName unchanged.
            result = null;
      }
      return result;
   }


   final class SystemValueHandler extends ContextHandler
   {
      @Override
      public final void onStart(final int uri, final PropertyNode attrs)
      {
         // System colors become black for tx1 and white for every other slot.
         if (slotName.equals("tx1"))
         {
            // No attribute is read here; only the slot name decides the value.
            themeSink.setColor(slotName, "000000");
         }
         else
         {
            themeSink.setColor(slotName, "FFFFFF");
         }
      }
   }


   final class SrgbValueHandler extends ContextHandler
   {
      @Override
      public final void onStart(final int uri, final PropertyNode attrs)
      {
         // Only when attribute 16430 is present is its string form passed as the color.
         PropertyNode s = attrs.child(16430);
         if (s != null)
         {
            themeSink.setColor(slotName, s.toString());
         }
      }
   }


   final class ThemeSlotHandler extends ContextHandler
   {
      @Override
      public final ElementContext getChild(final int uri)
      {
         ContextHandler result;
         switch (uri)
         {
            // Example: slot token 16400 followed by 16488 with 16430 set stores that value under
            // "accent1".
            case 16488:
               result = ThemeColorsContext.this.srgbValueHandler;
               break;
            case 16490:
               result = ThemeColorsContext.this.systemValueHandler;
               break;
            default:
               result = null;
         }
         return result;
      }
   }
}

package unnamed;

/**
 * <p>Handles the theme part and passes its colors to the theme target.</p>
 *
 * <p>Each context processes one level of the theme data and returns the
 * sub-context for the next level.</p>
 */
public final class ThemeContext extends ContextHandler
{
   private WorkbookSource themeSource;
   private ThemeTarget themeSink;
   private ThemeElementsHandler elementsHandler;
   private ThemeColorsContext colorSchemeHandler;


   /**
    * Creates a new ThemeContext.
    *
    * @param themeSource the source for theme data
    * @param themeSink the target for theme data
    */
   public ThemeContext(final WorkbookSource themeSource, final ThemeTarget themeSink)
   {
      this.themeSource = themeSource;
      this.themeSink = themeSink;
      this.elementsHandler = new ThemeElementsHandler();
      // One color context is kept and reused; it has no target until the scheme element binds one.
      this.colorSchemeHandler = new ThemeColorsContext();
   }


   @Override
   public final void onStart(final int uri, final PropertyNode attrs)
   {
   }

   @Override
   public final void onText(final String content)
   {
   }

   @Override
   public final void onEnd(final int uri)
   {
   }

   @Override
   public final ElementContext getChild(final int uri)
   {
      // Only child 16733 is followed; everything else at this level gets no handler.
      return (uri == 16733) ? this.elementsHandler : null;
   }


   final class ThemeElementsHandler extends ContextHandler
   {
      @Override
      public final ElementContext getChild(final int uri)
      {
         ThemeColorsContext result;
         switch (uri)
         {
            case 16426:
               // The target is bound each time the scheme is entered, which also gives the color
               // context fresh handlers.
               ThemeContext.this.colorSchemeHandler.bindTarget(ThemeContext.this.themeSink);
               result = ThemeContext.this.colorSchemeHandler;
               break;
            default:
               result = null;
         }
         return result;
      }
   }
}

/*
 * Routes the children of the styles element to per-kind handlers. Each first-level token maps to a
 * small group handler, which passes one accepted child token on to a shared leaf context; unknown
 * tokens get null. All leaf contexts are built once in the constructor over the same target and
 * calc state, and are reused for every matching element, so each keeps its state between elements.
 * The element's own start, text and end callbacks do nothing.
 */
package unnamed;

public final class StylesContext implements ElementContext
{
   private SheetBook workbook;
   private CalcState fontTable;
   private FalseFlagHandler falseFlagHandler;
   private TrueFlagHandler trueFlagHandler;
   private CellFormatContext cellFormatContext;
   private FontRefHandler fontRefHandler;
   private FontContext fontContext;
   private FillRefHandler fillRefHandler;
   private FillContext fillContext;
   private FontIndexRefHandler fontIndexRefHandler;
   private FontIndexHandler fontIndexContext;
   private BorderContextHandler borderContextHandler;
   private BorderHandler borderContext;
   private ExtensionHandler extensionHandler;
   private TextStyleContext textStyleContext;
   private ColorsContext stylesFinalContext;


   public StylesContext(final WorkbookSource ctxProvider, final StyleTarget target)
   {
      this.workbook = ctxProvider.getWorkbook();
      this.fontTable = this.workbook.getCalcState();
      this.falseFlagHandler = new FalseFlagHandler();
      this.trueFlagHandler = new TrueFlagHandler();
      this.cellFormatContext = new CellFormatContext(this.workbook, target);
      this.fontRefHandler = new FontRefHandler();
      // This FontContext has a target, so each handle call registers its font; TextStyleContext
      // builds its own without one.
      this.fontContext = new FontContext(this.workbook, this.fontTable, target);
      this.fillRefHandler = new FillRefHandler();
      this.fillContext = new FillContext(this.workbook, target);
      this.fontIndexRefHandler = new FontIndexRefHandler();
      this.fontIndexContext = new FontIndexHandler(this.workbook, target);
      this.borderContextHandler = new BorderContextHandler();
      this.borderContext = new BorderHandler(this.workbook, target);
      this.extensionHandler = new ExtensionHandler();
      this.textStyleContext = new TextStyleContext(this.workbook, target);
      this.stylesFinalContext = new ColorsContext(this.workbook);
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
      // Example: token 5127 followed by child 5162 reaches the cell format context in inheriting
      // mode, while 5128 followed by 5162 reaches it in non-inheriting mode.
      ContextHandler result;
      switch (uri)
      {
         case 5124:
            result = this.fontRefHandler;
            break;
         case 5125:
            result = this.fillRefHandler;
            break;
         case 5123:
            result = this.fontIndexRefHandler;
            break;
         case 5126:
            result = this.borderContextHandler;
            break;
         case 5127:
            result = this.trueFlagHandler;
            break;
         case 5128:
            result = this.falseFlagHandler;
            break;
         case 5130:
            result = this.extensionHandler;
            break;
         case 5132:
            // The ColorsContext is returned directly, with no group handler in between.
            result = this.stylesFinalContext;
            break;
         default:
            result = null;
      }
      return result;
   }


   private final class ExtensionHandler extends ContextHandler
   {
      private ExtensionHandler()
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext result;
         if (uri == 4729)
         {
            // Token 4729 inside 5130 reaches the text style context, which holds its own fill,
            // border and font handlers.
            result = StylesContext.this.textStyleContext;
         }
         else
         {
            result = null;
         }
         return result;
      }
   }


   /**
    * init(true) runs while the child is routed, before the cell format context's onStart reads the
    * flag.
    */
   private final class TrueFlagHandler extends ContextHandler
   {
      private TrueFlagHandler()
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext result;
         if (uri == 5162)
         {
            StylesContext.this.cellFormatContext.init(true);
            result = StylesContext.this.cellFormatContext;
         }
         else
         {
            result = null;
         }
         return result;
      }
   }


   /**
    * Like TrueFlagHandler but calls init(false), selecting the base-format path whose record is
    * registered in onEnd.
    */
   private final class FalseFlagHandler extends ContextHandler
   {
      private FalseFlagHandler()
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext result;
         if (uri == 5162)
         {
            StylesContext.this.cellFormatContext.init(false);
            result = StylesContext.this.cellFormatContext;
         }
         else
         {
            result = null;
         }
         return result;
      }
   }


   private final class BorderContextHandler extends ContextHandler
   {
      private BorderContextHandler()
      {
      }

      @Override
      public final void onStart(final int uri, final PropertyNode attrs)
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext result;
         if (uri == 5141)
         {
            result = StylesContext.this.borderContext;
         }
         else
         {
            result = null;
         }
         return result;
      }
   }


   private final class FontIndexRefHandler extends ContextHandler
   {
      private FontIndexRefHandler()
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext result;
         if (uri == 5160)
         {
            result = StylesContext.this.fontIndexContext;
         }
         else
         {
            result = null;
         }
         return result;
      }
   }


   private final class FillRefHandler extends ContextHandler
   {
      private FillRefHandler()
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext result;
         if (uri == 5147)
         {
            // The fill context then routes each fill child itself.
            result = StylesContext.this.fillContext;
         }
         else
         {
            result = null;
         }
         return result;
      }
   }


   private final class FontRefHandler extends ContextHandler
   {
      private FontRefHandler()
      {
      }

      @Override
      public final ElementContext getChild(final int uri)
      {
         ElementContext context;
         if (uri == 5146)
         {
            // FontContext is an attribute handler, not a context, so it is wrapped by
            // ContextWrapper.adapt each time a 5146 child is reached.
            context = ContextWrapper.adapt(StylesContext.this.fontContext);
         }
         else
         {
            context = null;
         }
         return context;
      }
   }
}

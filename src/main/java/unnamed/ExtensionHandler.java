/*
 * Routes only child element 5178 to one SheetNameContext, built from the given book and reused
 * each time; every other child id gets null.
 */
package unnamed;

public final class ExtensionHandler extends DefaultElementHandler {
   private SheetNameContext extensionHandler;

   public ExtensionHandler(SheetBook book) {
      this.extensionHandler = new SheetNameContext(book);
   }

   @Override
   public final ElementHandler getChildHandler(int elementId) {
      return (ElementHandler)(elementId == 5178 ? this.extensionHandler : null);
   }
}

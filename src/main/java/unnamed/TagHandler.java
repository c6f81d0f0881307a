/*
 * Base element handler whose subclasses name their tag; ignoreText discards any text.
 */
package unnamed;

public abstract class TagHandler implements ElementHandler
{
    @Override
    public final void ignoreText(final String text) {
    }
    
    public abstract String tagName();
}

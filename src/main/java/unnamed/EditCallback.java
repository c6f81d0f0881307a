/*
 * Contract for edit callbacks: run a command with a font style, model and listener, bind an item,
 * take four kinds of change notice, and show text.
 */
package unnamed;

public interface EditCallback {
    public void executeCommand(final FontStyle fontStyle, FontModel fontModel, StyleChangeListener listener);

    public void bindItem(ViewWrapperImpl item);

    public void notifyStyleChanged();

    public void notifyFontChanged();

    public void notifyParagraphChanged();

    public void notifyTableChanged();

    public void showText(String text);
}

/*
 * Callback through which the page setup dialog hands over the margins the user confirmed.
 */
package unnamed;

public interface PageSetupListener {
    void applySettings(PageMargins pageMargins);
}

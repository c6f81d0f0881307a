/*
 * View side of the page setup presenter: it is loaded with margins, runs delayed work and shows
 * itself.
 */
package unnamed;

public interface PageSetupView {

    void load(PageMargins margins);

    void postDelayed(Runnable runnable, int delay);

    void show();
}

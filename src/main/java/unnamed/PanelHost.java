/*
 * Contract for a panel host: takes a delegate, reports readiness and dismisses.
 */
package unnamed;

public interface PanelHost {

    public void setPanelDelegate(PanelViews editToolViews);

    public boolean isReady();

    public void dismiss();
}

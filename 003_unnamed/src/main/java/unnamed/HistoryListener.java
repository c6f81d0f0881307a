package unnamed;

/**
 * Reports readiness and busy state, and can be switched on or off.
 */
public interface HistoryListener {

    boolean isReady();

    boolean isBusy();

    void setEnabled(boolean b);

}

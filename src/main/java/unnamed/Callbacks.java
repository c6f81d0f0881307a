/*
 * Holds two listener interfaces: confirm/cancel callbacks, and chart-type selection with a reset.
 */
package unnamed;

public final class Callbacks {
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
    public interface ChartTypeListener {
        void applyChartType(ChartType type, short subType);
        void onReset();
    }
}

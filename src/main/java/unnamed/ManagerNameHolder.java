/*
 * Supplies the name treated as current, which DocumentLabelController compares with record paths.
 */
package unnamed;

public interface ManagerNameHolder {
    public abstract String getManagerName();
}

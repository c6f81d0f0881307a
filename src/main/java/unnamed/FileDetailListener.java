/*
 * Callbacks the folder detail list uses for its mode check and folder actions.
 */
package unnamed;

public interface FileDetailListener {
    boolean isExcludeMode();

    void onExcludeFolder(String path);

    void setSubfolderExclusion(String path, int flag);

    void openFolder(String path, int index);
}

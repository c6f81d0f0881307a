package unnamed;

/**
 * Gives a toolbar its layout: one row per view, {view id, layout id or 0, parent view id or 0,
 * kind}.
 */
public interface LayoutProvider {
    int[][] getLayoutTable();
}

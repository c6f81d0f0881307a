/*
 * Numbering level and restart flag; clear() returns them to level 2 and not restarted.
 */
package unnamed;

public abstract class NumberingState {
    public short level;
    public boolean restarted;

    /*************************************************************************
     * 状態の初期化
     **/
    public void clear() {
        this.level = 2;
        this.restarted = false;
    }
}

/*
 * Settings for one numbering level: prefix, suffix, indent and bold, italic and underline flags,
 * on top of the inherited level and restart flag.
 */
package unnamed;

/*************************************************************************
                Manages numbering level
**/
public final class LevelState extends NumberingState {
    /* Prefix */
    public String prefix;
    /* Suffix */
    public String suffix;
    /* Text indentation */
    public short indent;
    /* Bold */
    public boolean bold;
    /* Italic */
    public boolean italic;
    /* Underline */
    public boolean underline;

    public LevelState() {
        // Default level 2, the same value NumberingState.clear sets.
        this((short) 2);
    }

    public LevelState(short level) {
        // Other fields keep Java defaults: null affixes, zero indent and false flags.
        this.level = level;
    }

    /*************************************************************************
     * 状態の初期化
     **/
    @Override
    public final void clear() {

        // super.clear() is not called, so level keeps its value here, unlike NumberingState.clear,
        // which resets it to 2.
        this.restarted = false;
        this.bold = false;
        this.italic = false;
        this.underline = false;
        this.prefix = null;
        this.suffix = null;
        this.indent = 0;
    }

}

/*
 * Numbering format for code 0x08 that holds an integer list, empty on construction.
 */
package unnamed;

import java.util.ArrayList;

public class ListNumbering extends NumberingBase {

    private ArrayList<Integer> sequence;

    public ListNumbering() {
        this.sequence = new ArrayList<Integer>();
    }

}

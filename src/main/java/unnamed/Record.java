/*
 * Plain holder pairing a text label with an integer count.
 */
package unnamed;

public final class Record {
    public String label;
    public int count;

    public Record() {
    }
}

/*
 * Callback interface that receives a new integer index through one method.
 */
package unnamed;

public interface IndexListener {
    void onIndexChanged(int newIndex);
}

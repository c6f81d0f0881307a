/*
 * Adds read-only status and a title to the AppIdSource contract.
 */
package unnamed;

public abstract interface DocumentInfo extends AppIdSource {
    public abstract boolean isReadOnly();
    public abstract String getTitle();
}

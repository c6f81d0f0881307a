/*
 * Single listener type that combines item state, the current manager name and selection callbacks.
 */
package unnamed;

public interface ListCallback extends ItemState, ManagerNameHolder, DocumentSelectListener {
}

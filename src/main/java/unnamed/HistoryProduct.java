/*
 * Marks a history entry as a ProductDetail, adding nothing of its own.
 */
package unnamed;

public class HistoryProduct extends ProductDetail {
}

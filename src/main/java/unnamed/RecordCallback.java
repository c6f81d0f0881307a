/*
 * Receives record list events, plus click, long-press and open actions on single records.
 */
package unnamed;

public interface RecordCallback {
    void onDataCleared();
    void onDataLoaded();
    void onRefreshComplete();
    void onRetry();
    void onSelectionChanged();
    void onItemClick(RoamingRecord record);
    void onItemLongPress(RoamingRecord record);
    void onItemOpen(RoamingRecord record);
}

/*
 * Dispatches qing_roamingdoc_delete_record for the panel's roamingFile as read at run time, with
 * false as the extra flag and no result slot.
 */
package unnamed;

final class RoamingDeleteRunnable implements Runnable {
    final RoamingDeleteItem item;

    RoamingDeleteRunnable(RoamingDeleteItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        EventCenter
                .getInstance()
                .dispatch(
                        null,
                        EventId.qing_roamingdoc_delete_record,
                        item.panel.roamingFile, false);
    }
}

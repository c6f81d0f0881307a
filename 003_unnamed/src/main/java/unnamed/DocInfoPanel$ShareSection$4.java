package unnamed;

/**
 * Holds an event id and its params so the dispatch can run later, for example when posted.
 */
final class DocInfoPanel$ShareSection$4 implements Runnable {
    final DocInfoPanel.ShareSection section;
    final EventId val$eventId;
    final Object[] val$params;

    DocInfoPanel$ShareSection$4(DocInfoPanel.ShareSection section, EventId eventId, Object[] params) {
        this.section = section;
        val$eventId = eventId;
        val$params = params;
    }

    @Override
    public final void run() {
        EventCenter.getInstance().dispatch(null, val$eventId, val$params);
    }
}

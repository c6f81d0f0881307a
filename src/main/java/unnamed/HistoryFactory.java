/*
 * The one place a RecordList is built, by wiring config, data source and url resolver into a
 * DocumentManager2.
 */
package unnamed;

public final class HistoryFactory {

    public static RecordList create(Config config, DataSource fileStore, RecordList.UrlResolver listener) {
        return new DocumentManager2(config, fileStore, listener);
    }

}

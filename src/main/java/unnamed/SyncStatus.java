/*
 * Outcomes a sync reports, for example to RecordListener.onSyncFailed: an exception, the service
 * not enabled, a sync already running, finished, or not authorized.
 */
package unnamed;

public enum SyncStatus {
    exception,
    service_not_enable,
    already_running,
    finished,
    unauthorized
}

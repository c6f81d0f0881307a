package cn.norvavio.moffice.common.cloud.history.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import cn.norvavio.moffice.OfficeApp;
import unnamed.FileSummary;
import unnamed.HistoryManager;
import unnamed.HistoryPathCodec;
import unnamed.HistoryRecord;
import unnamed.IHistoryRecordService;
import unnamed.RecordList;
import unnamed.RecordStats;
import unnamed.StringUtils;

/**
 * Keeps the document history for the other processes: each call of RecordServiceClient lands on
 * HistoryManager's record list, keyed by the normalized path. Without a record list (no session
 * manager yet) lookups answer false or null and changes are dropped.
 */
public class HistoryRecordService extends Service {
    private final IHistoryRecordService.Stub binder = new IHistoryRecordService.Stub() {

        /** The record count, then the star count, as CloudSettingLimitLoader reads them. */
        @Override
        public int[] getRecordIds() throws RemoteException {
            RecordList records = recordList();
            if (records == null) {
                return null;
            }
            RecordStats stats = records.getStats();
            return new int[] { stats.getRecordCount(), stats.getStarCount() };
        }

        @Override
        public boolean isRecordDeleted(String path) throws RemoteException {
            FileSummary record = find(path);
            return record != null && record.isDeleted();
        }

        @Override
        public boolean isRecordLocked(String path) throws RemoteException {
            FileSummary record = find(path);
            return record != null && record.isEncrypted();
        }

        /** True while the path has a record that is not deleted. */
        @Override
        public boolean isRecordSynced(String path) throws RemoteException {
            FileSummary record = find(path);
            return record != null && !record.isDeleted();
        }

        /** Stores the summary text and the thumbnail file written for the path. */
        @Override
        public void registerRecord(String path, String summary, String thumbnailPath, boolean justSummary) throws RemoteException {
            FileSummary record = find(path);
            if (record != null) {
                recordList().updateRecord(record, summary, thumbnailPath != null ? new File(thumbnailPath) : null, record.isEncrypted());
            }
        }

        @Override
        public void removeRecord(String path) throws RemoteException {
            FileSummary record = find(path);
            if (record != null) {
                try {
                    recordList().deleteRecord(record);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Records that the document was opened now. With existingOnly, a path that has no record
         * is not added.
         */
        @Override
        public void setRecordCloud(String path, boolean existingOnly) throws RemoteException {
            if (existingOnly && find(path) == null) {
                return;
            }
            add(path);
        }

        /** Moves the record of a renamed file to its new path. */
        @Override
        public void setRecordSynced(String oldPath, String newPath, boolean isCloudFile) throws RemoteException {
            FileSummary record = find(oldPath);
            if (record != null && add(newPath, oldPath) != null) {
                removeRecord(oldPath);
            }
        }

        @Override
        public void setRecordTime(String path, long time) throws RemoteException {
            FileSummary record = find(path);
            if (record instanceof HistoryRecord) {
                ((HistoryRecord) record).setVisitTime(time);
            }
        }

        @Override
        public void syncRecords(List<String> paths, boolean existingOnly) throws RemoteException {
            if (paths != null) {
                for (String path : paths) {
                    setRecordCloud(path, existingOnly);
                }
            }
        }

        /** Adds the document to the history; state and progress are not kept by the record list. */
        @Override
        public void updateRecordState(String path, int state, float progress, boolean excluded, boolean notify) throws RemoteException {
            add(path);
        }
    };

    RecordList recordList() {
        HistoryManager.getInstance(this);
        return HistoryManager.getRecordList();
    }

    FileSummary find(String path) {
        RecordList records = recordList();
        return records == null || path == null ? null : records.getRecordByPath(HistoryPathCodec.normalizePath(path));
    }

    /** Adds or refreshes the record of an existing file, with its saved thumbnail when there is one. */
    FileSummary add(String path) {
        return add(path, path);
    }

    /** As add(path), taking the summary from the record of summaryPath. */
    private FileSummary add(String path, String summaryPath) {
        if (path == null || recordList() == null || !new File(path).exists()) {
            return null;
        }
        FileSummary existing = find(summaryPath);
        String thumbnail = OfficeApp.getInstance().getSummaryPath(StringUtils.normalizePath(path));
        return HistoryManager.getInstance(this).addRecord(path, thumbnail,
                existing != null ? existing.getSummary() : null, System.currentTimeMillis(), false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

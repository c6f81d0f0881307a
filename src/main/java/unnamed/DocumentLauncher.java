/*
 * Decides which launcher activity class should open a document, and keeps the shared task list in
 * step with the app's running processes. For a writer, spreadsheet or presentation file, it first
 * reads that type's running processes and marks records whose process has gone as NORMAL. It then
 * reuses the activity of a record that is still ACTIVATE or BUSY, or picks one of 20 numbered
 * slots, each with an activity class and a process-name suffix. PDF uses the same slot choice
 * without the reclaim scan. The remaining methods close documents by sending stop broadcasts and
 * updating or removing records in MultiDocumentManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.FileRecord.FileStatus2;
import unnamed.FileRecord.FileType;
import unnamed.FileRecord.SaveState;

public final class DocumentLauncher {
    public Context mContext;
    /**
     * Set by chooseActivity to true when a running process of the type had no matching active
     * record and its slot was reclaimed; reset at the start of every call.
     */
    public boolean usedFallback = false;

    public DocumentLauncher(Context context) {
        this.mContext = context;
    }

    /**
     * Expects the process list from listProcessesByType for the same type, so stale records are
     * already reset to NORMAL. A path with no record, or with a NORMAL one, first reclaims the
     * slot of a running process that no active record uses; failing that, it takes the lowest slot
     * with no running process. A record still ACTIVATE or BUSY keeps its own activity name. Only
     * writer, presentation and spreadsheet types get slot arrays here.
     */
    private String chooseActivity(List<Record> list, String str, FileType fileType) {
        String[] strArr;
        String[] strArr2;
        String str4;
        this.usedFallback = false;
        if (fileType == FileType.PPT) {
            strArr = StartActivityNames.PRESENTATION_ACTIVITY_CLASSES;
            strArr2 = StartActivityNames.PRESENTATION_PROCESS_SUFFIXES;
            str4 = "cn.norvavio.moffice.startactivity.presentation.StartPresentationActivity1";
        } else if (fileType == FileType.WRITER) {
            strArr = StartActivityNames.WRITER_ACTIVITY_CLASSES;
            strArr2 = StartActivityNames.WRITER_PROCESS_SUFFIXES;
            str4 = "cn.norvavio.moffice.startactivity.writer.StartWriterActivity1";
        } else if (fileType == FileType.ET) {
            strArr = StartActivityNames.SPREADSHEET_ACTIVITY_CLASSES;
            strArr2 = StartActivityNames.SPREADSHEET_PROCESS_SUFFIXES;
            str4 = "cn.norvavio.moffice.startactivity.spreadsheet.StartSpreadsheetActivity1";
        } else {
            strArr2 = null;
            strArr = null;
            str4 = null;
        }
        ArrayList<FileRecord> arrayList = new ArrayList<>();
        MultiDocumentManager.getInstance(this.mContext).collectActiveTasksByType(fileType, arrayList);
        FileRecord findTask = MultiDocumentManager.getInstance(this.mContext).findTask(str);
        if (findTask == null || findTask.fileStatus == FileStatus2.NORMAL) {
            int i = 0;
            while (true) {
                if (i >= list.size()) {
                    break;
                } else if (!isActivityRunning(arrayList, strArr, strArr2, list.get(i).label)) {
                    this.usedFallback = true;
                    str4 = findActivityByPackage(strArr, strArr2, list.get(i).label);
                    break;
                } else {
                    i++;
                }
            }
            if (!this.usedFallback) {
                str4 = pickFreeActivity(strArr, strArr2, list);
            }
            // Runs after the choice, so that a nearly full set of slots frees one; the record for
            // the path being opened is skipped.
            closeOldestBusyTask(arrayList, findTask);
        } else {
            str4 = findTask.getName();
        }
        return str4;
    }

    /**
     * Maps a process name back to its slot by rebuilding package name plus suffix for slots 0 to
     * 19. It returns the activity at the matching index, or slot 0's when nothing matches. The two
     * arrays are read as parallel, one entry per slot.
     */
    private String findActivityByPackage(String[] strArr, String[] strArr2, String str3) {
        String packageName;
        int i = 0;
        while (true) {
            if (i >= 20) {
                packageName = strArr[0];
                break;
            }
            packageName = this.mContext.getPackageName() + strArr2[i];
            if (packageName.equals(str3)) {
                packageName = strArr[i];
                break;
            }
            i++;
        }
        return packageName;
    }

    /**
     * Returns the activity of the lowest slot whose process name is not in the running list.
     * Example: with the processes for slots 0 and 1 running, slot 2's activity is returned. An
     * empty list, or all 20 slots running, both give slot 0.
     */
    private String pickFreeActivity(String[] strArr, String[] strArr2, List<Record> list) {
        String str3;
        if (list.size() == 0) {
            return strArr[0];
        }
        int i = 0;
        while (true) {
            if (i >= 20) {
                str3 = strArr[0];
                break;
            } else if (!hasProcessName(list, this.mContext.getPackageName() + strArr2[i])) {
                str3 = strArr[i];
                break;
            } else {
                i++;
            }
        }
        return str3;
    }

    /**
     * Process names are matched by prefix; for example, PDF looks for package plus ":pdfreader".
     * Any other type keeps the bare package plus ":" prefix, so it matches every secondary process
     * of the app. Active records of the type whose pid is not among the matches are marked NORMAL,
     * so later lookups treat them as closed.
     */
    private List<Record> listProcessesByType(FileType fileType) {
        ArrayList<FileRecord> arrayList = new ArrayList<>();
        MultiDocumentManager.getInstance(this.mContext).collectActiveTasksByType(fileType, arrayList);
        String str = this.mContext.getPackageName() + ":";
        switch (fileType) {
            case PPT:
                str = this.mContext.getPackageName() + ":presentation";
                break;
            case ET:
                str = this.mContext.getPackageName() + ":spreadsheet";
                break;
            case WRITER:
                str = this.mContext.getPackageName() + ":writer";
                break;
            case PDF:
                str = this.mContext.getPackageName() + ":pdfreader";
                break;
        }
        List<Record> listRunningProcesses = listRunningProcesses(str);
        for (FileRecord fileRecord : arrayList) {
            if (!hasPid(listRunningProcesses, fileRecord.getPid())) {
                MultiDocumentManager.getInstance(this.mContext).updateTaskState(fileRecord.filePath, FileStatus2.NORMAL);
            }
        }
        return listRunningProcesses;
    }

    // Closes documents until no more than 50 records remain, oldest first, preferring unmodified ones.
    public static void closeExcessDocuments(Context context, List<FileRecord> list) {
        List<FileRecord> list2 = list;
        // The list is reloaded after each close. The loop ends once 50 or fewer records remain, or
        // when neither NORMAL nor BUSY records exist; ACTIVATE records are never picked.
        while (50 < list2.size()) {
            ArrayList arrayList = new ArrayList();
            MultiDocumentManager.getInstance(context).collectTasksByState(FileStatus2.NORMAL, arrayList);
            if (arrayList.size() <= 0) {
                MultiDocumentManager.getInstance(context).collectTasksByState(FileStatus2.BUSY, arrayList);
            }
            if (arrayList.size() <= 0) {
                return;
            }
            Collections.sort(arrayList, new RecentTimeComparator());
            int size = arrayList.size();
            FileRecord candidate = null;
            // The candidates are sorted newest first, so scanning from the end meets the oldest
            // first. The first ORIGINAL record found is closed; otherwise the oldest candidate
            // overall is closed.
            int i = size - 1;
            while (true) {
                if (i >= 0) {
                    FileRecord fileRecord = (FileRecord) arrayList.get(i);
                    if (SaveState.ORIGINAL == fileRecord.saveState) {
                        candidate = fileRecord;
                        break;
                    }
                    i--;
                } else {
                    break;
                }
            }
            if (candidate == null) {
                candidate = (FileRecord) arrayList.get(size - 1);
            }
            MultiDocumentManager.getInstance(context).updateTaskState(candidate.filePath, FileStatus2.NORMAL);
            OfficeApp.getInstance().closeTask(candidate.filePath, true);
            list2 = MultiDocumentManager.getInstance(context).getTasks();
        }
    }

    // When only one process slot is left, stops the oldest busy document other than the given one.
    private void closeOldestBusyTask(List<FileRecord> list, FileRecord fileRecord) {
        // Acts only when exactly 19 records of the type are ACTIVATE or BUSY, one short of the 20
        // slots. BUSY records of every type are then sorted newest first and walked from the end,
        // skipping the one whose path matches the given record. The record found is marked NORMAL
        // and sent stop flag 257.
        if (19 == list.size()) {
            ArrayList arrayList = new ArrayList();
            MultiDocumentManager.getInstance(this.mContext).collectTasksByState(FileStatus2.BUSY, arrayList);
            Collections.sort(arrayList, new RecentTimeComparator());
            FileRecord oldest;
            int i = arrayList.size() - 1;
            while (true) {
                if (i >= 0) {
                    oldest = (FileRecord) arrayList.get(i);
                    if (fileRecord == null || !oldest.filePath.equals(fileRecord.filePath)) {
                        break;
                    } else {
                        i--;
                    }
                } else {
                    oldest = null;
                    break;
                }
            }
            if (oldest != null) {
                MultiDocumentManager.getInstance(this.mContext).updateTaskState(oldest.filePath, FileStatus2.NORMAL);
                sendStopBroadcast(oldest, 257);
            }
        }
    }

    /**
     * Resolves the process name to an activity class across all 20 slots without breaking, so the
     * last matching slot wins; with no match it reports false. Otherwise it is true only if some
     * active record's name equals that activity.
     */
    private boolean isActivityRunning(List<FileRecord> list, String[] strArr, String[] strArr2, String str) {
        String str3 = null;
        for (int i = 0; i < 20; i++) {
            str3 = (this.mContext.getPackageName() + strArr2[i]).equals(str) ? strArr[i] : str3;
        }
        if (str3 == null) {
            return false;
        }
        for (int i3 = 0; i3 < list.size(); i3++) {
            if (list.get(i3).getName().equals(str3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gathers records whose file no longer exists on disk before touching any of them. Each one is
     * then stopped with flag 260 and its record deleted.
     */
    public static void closeMissingFiles(Context context) {
        List<FileRecord> tasks = MultiDocumentManager.getInstance(context).getTasks();
        ArrayList<FileRecord> arrayList = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            FileRecord fileRecord = tasks.get(i);
            if (!new File(fileRecord.filePath).exists()) {
                arrayList.add(fileRecord);
            }
        }
        for (FileRecord fileRecord2 : arrayList) {
            OfficeApp.getInstance().stopDocument(fileRecord2.filePath, 260);
            MultiDocumentManager.getInstance(context).removeTask(fileRecord2.filePath);
        }
    }

    /**
     * Compares the pid against Record.count, which listRunningProcesses fills with the process id;
     * a null or empty list means no match.
     */
    private static boolean hasPid(List<Record> list, int i) {
        if (list == null || list.size() == 0) {
            return false;
        }
        int size = list.size();
        for (int i2 = 0; i2 < size; i2++) {
            if (list.get(i2).count == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive comparison against each record's process name.
     */
    private static boolean hasProcessName(List<Record> list, String str) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).label.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "activity" is the ActivityManager service name. A null result from getRunningAppProcesses
     * yields an empty list. Each process whose name starts with the prefix becomes a Record
     * holding its pid and name.
     */
    private List<Record> listRunningProcesses(String str) {
        ArrayList arrayList = new ArrayList();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) this.mContext.getApplicationContext().getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            int size = runningAppProcesses.size();
            for (int i = 0; i < size; i++) {
                ActivityManager.RunningAppProcessInfo runningAppProcessInfo = runningAppProcesses.get(i);
                if (runningAppProcessInfo.processName.startsWith(str)) {
                    Record record = new Record();
                    record.count = runningAppProcessInfo.pid;
                    record.label = runningAppProcessInfo.processName;
                    arrayList.add(record);
                }
            }
        }
        return arrayList;
    }

    /**
     * Sends stop flag 259 to the process of every ACTIVATE or BUSY record, then writes out an
     * empty list. getActiveTasks returns null for an empty list, hence the check.
     */
    public final void closeAllRecent() {
        List<FileRecord> activeTasks = MultiDocumentManager.getInstance(this.mContext).getActiveTasks();
        if (activeTasks != null) {
            for (FileRecord fileRecord : activeTasks) {
                sendStopBroadcast(fileRecord, 259);
            }
        }
        MultiDocumentManager.getInstance(this.mContext).clearTasks();
    }

    /**
     * Prunes records for deleted files before returning the freshly loaded list.
     */
    public final List<FileRecord> getDocuments() {
        closeMissingFiles(this.mContext);
        return MultiDocumentManager.getInstance(this.mContext).getTasks();
    }

    /**
     * Uses the bare package plus ":" prefix, so any secondary process of the app counts as
     * running. Active records whose pid is not running are only marked NORMAL; nothing is stopped.
     */
    public final void closeNonActiveProcesses() {
        List<FileRecord> activeTasks = MultiDocumentManager.getInstance(this.mContext).getActiveTasks();
        if (activeTasks != null) {
            List<Record> listRunningProcesses = listRunningProcesses(this.mContext.getPackageName() + ":");
            for (FileRecord fileRecord : activeTasks) {
                if (!hasPid(listRunningProcesses, fileRecord.getPid())) {
                    MultiDocumentManager.getInstance(this.mContext).updateTaskState(fileRecord.filePath, FileStatus2.NORMAL);
                }
            }
        }
    }

    /**
     * Writer, spreadsheet and presentation files go through chooseActivity. PDF repeats its slot
     * choice without the reclaim scan. Any other type, including null, gets the document manager
     * activity.
     */
    public final String getActivityClass(String str, FileType fileType) {
        String str2;
        if (fileType == FileType.WRITER) {
            str2 = chooseActivity(listProcessesByType(FileType.WRITER), str, FileType.WRITER);
        } else if (fileType == FileType.ET) {
            str2 = chooseActivity(listProcessesByType(FileType.ET), str, FileType.ET);
        } else if (fileType == FileType.PPT) {
            str2 = chooseActivity(listProcessesByType(FileType.PPT), str, FileType.PPT);
        } else if (fileType == FileType.PDF) {
            List<Record> listProcessesByType = listProcessesByType(FileType.PDF);
            FileType fileType2 = FileType.PDF;
            String[] strArr = StartActivityNames.PDF_ACTIVITY_CLASSES;
            String[] strArr2 = StartActivityNames.PDF_PROCESS_SUFFIXES;
            ArrayList<FileRecord> arrayList = new ArrayList<>();
            MultiDocumentManager.getInstance(this.mContext).collectActiveTasksByType(fileType2, arrayList);
            FileRecord findTask = MultiDocumentManager.getInstance(this.mContext).findTask(str);
            if (findTask == null || findTask.fileStatus == FileStatus2.NORMAL) {
                str2 = pickFreeActivity(strArr, strArr2, listProcessesByType);
                closeOldestBusyTask(arrayList, findTask);
            } else {
                str2 = findTask.getName();
            }
        } else {
            str2 = "cn.norvavio.moffice.startactivity.StartDocumentManagerActivity";
        }
        return str2;
    }

    /**
     * Skips records whose pid is this process, so the app never stops itself. The intent is
     * limited to this app's package and carries the path, activity name, pid and stop flag, such
     * as 257 for a slot reclaim or 259 for close-all.
     */
    public void sendStopBroadcast(FileRecord fileRecord, int i) {
        String name = fileRecord.getName();
        int pid = fileRecord.getPid();
        if (pid != android.os.Process.myPid()) {
            Bundle bundle = new Bundle();
            bundle.putString("FILEPATH", fileRecord.filePath);
            bundle.putString("activityname", name);
            bundle.putInt("kill_activity_pid", pid);
            bundle.putInt("stopflag", i);
            Intent intent = new Intent("cn.norvavio.moffice.stop");
            intent.setPackage(this.mContext.getPackageName());
            intent.putExtras(bundle);
            this.mContext.sendBroadcast(intent);
        }
    }

    /**
     * Like sendStopBroadcast, but always uses flag 259 and carries no file path.
     */
    public final void sendStopBroadcastForPid(String str, int i, int i2) {
        if (i != android.os.Process.myPid()) {
            Bundle bundle = new Bundle();
            bundle.putString("activityname", str);
            bundle.putInt("kill_activity_pid", i);
            bundle.putInt("stopflag", 259);
            Intent intent = new Intent("cn.norvavio.moffice.stop");
            intent.putExtras(bundle);
            this.mContext.sendBroadcast(intent);
        }
    }

    public final FileRecord findDocument(String str) {
        return MultiDocumentManager.getInstance(this.mContext).findTask(str);
    }

    /**
     * Picks the record to show after closing the document at path str. A null path, or at most one
     * record when z is false, gives the document manager record. Otherwise the closed path is
     * dropped from the reloaded list. The newest remaining record is chosen if its time is at or
     * after the manager's show time, or whenever z is true. Example: with show time 1000, a newest
     * record at 1500 is returned; at 900 with z false, the manager record is returned.
     */
    public final FileRecord pickTaskToClose(String str, boolean z) {
        FileRecord fileRecord;
        if (str == null) {
            return DocumentManagerController.getDocumentManagerRecord();
        }
        List<FileRecord> tasks = MultiDocumentManager.getInstance(this.mContext).getTasks();
        int size = tasks.size();
        if (size <= 1 && !z) {
            return DocumentManagerController.getDocumentManagerRecord();
        }
        int i = 0;
        while (true) {
            if (i >= size) {
                i = -1;
                break;
            } else if (tasks.get(i).filePath.equals(str)) {
                break;
            } else {
                i++;
            }
        }
        if (i != -1) {
            // Edits only the list just returned by getTasks; nothing is saved here.
            tasks.remove(i);
        }
        if (tasks.isEmpty()) {
            return DocumentManagerController.getDocumentManagerRecord();
        }
        Collections.sort(tasks, new RecentTimeComparator());
        long recentThreshold = OfficeApp.getInstance().getDocumentManagerShowTime();
        FileRecord fileRecord2 = tasks.get(0);
        if (recentThreshold <= fileRecord2.lastModified.getTime() || z) {
            fileRecord = fileRecord2;
        } else {
            fileRecord = DocumentManagerController.getDocumentManagerRecord();
        }
        return fileRecord;
    }

    // Orders records by last modification time, newest first.
    static final class RecentTimeComparator implements Comparator {
        private RecentTimeComparator() {
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            FileRecord fileRecord = (FileRecord) obj;
            FileRecord fileRecord2 = (FileRecord) obj2;
            long time = fileRecord.lastModified.getTime();
            long time2 = fileRecord2.lastModified.getTime();
            return time < time2 ? 1 : time == time2 ? 0 : -1;
        }
    }
}

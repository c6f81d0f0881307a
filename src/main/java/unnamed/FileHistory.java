package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Which remote file each local copy of a Google Docs account came from or went to, kept by the
 * copy's key (FileKeys) across starts.
 */
public final class FileHistory {
    private final SharedPreferences store;

    public FileHistory(Context context) {
        store = context.getSharedPreferences("gdoc_file_history", Context.MODE_PRIVATE);
    }

    /** flag 0: fileId is the folder a new file went to; 1: the file it replaced or came from. */
    public void addRecord(String user, String title, String key, String fileId, int flag) {
        Record record = new Record();
        record.user = user;
        record.title = title;
        record.fileId = fileId;
        record.flag = flag;
        store.edit().putString(key, new Gson().toJson(record)).apply();
    }

    /** The record kept under key, or null. */
    public Record findRecord(String key) {
        String json = store.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, Record.class);
    }

    public static final class Record {
        public String user;
        public String title;
        public String fileId;
        public int flag;
    }
}

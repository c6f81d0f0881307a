package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Arrays;
import java.util.LinkedList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The records of documents opened on other devices, as the server lists them, are kept and listed newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoamingRecordsTest {
    private static RoamingRecord2 record(String fileId, String name, long mtime) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : new String[] {"app_type", "operation", "original_device_id", "original_device_name", "original_device_type",
                "current_device_id", "current_device_type", "current_device_name", "status", "file_src"}) {
            json.put(key, "");
        }
        json.put("roamingid", "r" + fileId).put("fileid", fileId).put("name", name).put("path", "/docs/" + name)
                .put("userid", "u1").put("ctime", mtime / 1000).put("collection_time", 0).put("file_ctime", 0)
                .put("size", 10).put("is_tmp", 0).put("mtime", mtime);
        return RoamingRecord2.fromJson(json);
    }

    @Test
    public void recordsAreKeptAndListedNewestFirst() throws Exception {
        QingSdk.init(RuntimeEnvironment.getApplication());
        JSONObject user = new JSONObject().put("thirdid", "").put("login_first", 0).put("utype", "").put("activity", 0)
                .put("userid", "u1").put("regtime", 0).put("last_charge_time", 0).put("group_status", "").put("pic", "")
                .put("nickname", "").put("last_login_time", 0);
        JSONObject keys = new JSONObject().put("access_id", "a").put("secret_key", "s");
        Session session = new Session(new JSONObject().put("user", user).put("authkeypair", keys).put("store_type", 0));

        assertEquals(0, FileRecordManager.saveList("srv", session, Arrays.asList(record("f1", "a.docx", 1000), record("f2", "b.xlsx", 3000))));
        // The same file again updates its record rather than adding one.
        assertEquals(1, FileRecordManager.saveList("srv", session, Arrays.asList(record("f1", "a.docx", 5000))));
        LinkedList<LocalFileItem2> listed = FileRecordManager.listRecordsSince("srv", "u1", 10);
        assertEquals(2, listed.size());
        assertEquals("a.docx", listed.get(0).name);
        assertEquals(5000, listed.get(0).modifiedMillis);
        assertEquals("b.xlsx", listed.get(1).name);
        assertEquals(0, FileRecordManager.listRecordsSince("other", "u1", 10).size());
    }
}

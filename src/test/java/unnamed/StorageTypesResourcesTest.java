/*
 * Runs under Robolectric with a plain Application and checks that StorageTypes hands out the
 * resource ids in the generated R class for a type number. It also checks that those ids resolve
 * to a real string and drawable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The storage tables hand out resource ids that the generated R pins to the ids the code gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTypesResourcesTest {

    @Test
    public void titleAndIconOfAStorageTypeResolveAtTheirGivenIds() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();

        // The id is first compared with the R constant and only then resolved, so a wrong id and a
        // missing resource fail at different asserts.
        assertEquals(cn.norvavio.moffice.R.string.ftp, StorageTypes.getTitle(3));
        assertEquals("FTP", resources.getString(StorageTypes.getTitle(3)));
        assertEquals(cn.norvavio.moffice.R.string.documentmanager_open_storage, StorageTypes.getTitle(8));

        assertEquals(cn.norvavio.moffice.R.drawable.documents_storageicon_dropbox, StorageTypes.getSmallIcon(4));
        assertNotNull(resources.getDrawable(StorageTypes.getSmallIcon(4), null));
    }
}

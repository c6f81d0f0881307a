/*
 * Reads a file exposed by a content provider and copies a license key from it into
 * FeatureChecker's serialNumber. Lines are scanned until one contains "licensekey"; the key is the
 * text after the first quote that follows "value", up to the next quote found from ten characters
 * past "value". For example, value="ABC123" yields ABC123. Errors are only printed, and the
 * descriptor is closed and cleared in every case.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class LicenseLoader {
    private static ContentResolver resolver;
    private static ParcelFileDescriptor descriptor;

    public static void loadLicenseKey(Context context) {
        try {
            resolver = context.getContentResolver();
            descriptor = resolver.openFileDescriptor(Uri.parse("content://mas.sdm.appcontroller.contents.FileProvider/56C1BA32-F872-4c66-9A2F-8BAA58FE6BAD/56132872466928586"),  "r");

            FileReader fr = new FileReader(descriptor.getFileDescriptor());
            BufferedReader br = new BufferedReader(fr);

            String line = br.readLine();
            while (line != null) {
                if (line.contains("licensekey")) {
                    String key = "value";
                    int idx1 = line.indexOf(key);
                    String valueStr = line.substring(line.indexOf("\"",idx1)+1, line.indexOf("\"",idx1+10));
                    FeatureChecker.getInstance().serialNumber = valueStr;
                    break;
                }
                line = br.readLine();
            }

            br.close();
            fr.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (descriptor != null) {
                try { descriptor.close(); } catch (IOException e) { e.printStackTrace(); }
            }
            descriptor = null;
        }
    }
}

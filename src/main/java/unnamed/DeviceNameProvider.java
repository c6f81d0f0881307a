/*
 * Supplies a device name and file per platform, plus a default name.
 */
package unnamed;

import java.io.File;

public interface DeviceNameProvider {
    String getName(DevicePlatform platform);

    File getFile(DevicePlatform platform);

    String getDefaultName();
}

package unnamed;

import java.io.File;

public interface DeviceNameProvider {
    String getName(Platform platform);

    File getFile(Platform platform);

    String getDefaultName();
}

package unnamed;

/**
 * The file a master shares, as the share's context keeps it: its name and file per platform and
 * its password (getDefaultName).
 */
public interface TransferParams extends DeviceNameProvider {
}

package unnamed;

/**
 * The per-process setup of shared play on Android: the sockets of its channels use IPv4, which
 * the Android network stack serves on every device.
 */
public final class AndroidAction implements Action {
	@Override
	public void run() {
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.setProperty("java.net.preferIPv6Addresses", "false");
	}
}

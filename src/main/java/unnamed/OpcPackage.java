package unnamed;

import java.io.File;

/**
 * A new, empty package that is written to its file when it is closed.
 */
public final class OpcPackage extends AccessorBase {
	private OpcPackage(File file) {
		super(file, AccessMode.WRITE);
	}

	public static OpcPackage create(File file) {
		return new OpcPackage(file);
	}
}

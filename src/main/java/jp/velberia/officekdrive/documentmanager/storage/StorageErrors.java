package jp.velberia.officekdrive.documentmanager.storage;

import jp.velberia.officekdrive.documentmanager.storage.exception.StorageException;

/** Failures of file transfers to and from a storage. */
public final class StorageErrors {
	private StorageErrors() {
	}

	/** An upload or download broke off; the caller may try it again. */
	public static class TransferException extends StorageException {
		private static final long serialVersionUID = 1L;

		public TransferException(String message) {
			super(message);
		}
	}
}

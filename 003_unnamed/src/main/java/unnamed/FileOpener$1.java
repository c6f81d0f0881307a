package unnamed;

public final class FileOpener$1 implements Runnable {
	final FileOpener opener;

	public FileOpener$1(final FileOpener opener) {
		this.opener = opener;
	}

	@Override
	public final void run() {
		// getLoadingDialog clears the cancel flag before each show.
		FileOpener.getLoadingDialog(opener).show();
	}
}

package unnamed;

final class FileOpener$3 implements Runnable {
	final FileOpener opener;

	FileOpener$3(final FileOpener opener) {
		this.opener = opener;
	}

	@Override
	public final void run() {
		// Going through getLoadingDialog means hiding also clears the cancel flag.
		FileOpener.getLoadingDialog(opener).reset();
	}
}

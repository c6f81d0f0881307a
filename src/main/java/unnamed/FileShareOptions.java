package unnamed;

/**
 * What a master allows for a shared file, as the connect request carries it.
 */
public class FileShareOptions {

	public boolean stop;
	public boolean choose;
	public boolean canSendAgain;
	public boolean image;
	public boolean audio;
	public boolean video;
	public boolean canResend;
	public boolean document;
	public boolean selectAll;

	public final boolean isStop() {
		return stop;
	}

	public final boolean isChoose() {
		return choose;
	}

	public final boolean isCanSendAgain() {
		return canSendAgain;
	}

	public final boolean isImage() {
		return image;
	}

	public final boolean isAudio() {
		return audio;
	}

	public final boolean isVideo() {
		return video;
	}

	public final boolean isCanResend() {
		return canResend;
	}

	public final boolean isDocument() {
		return document;
	}

	public final boolean isSelectAll() {
		return selectAll;
	}
}

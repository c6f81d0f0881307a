/*
 * Holds one notice: id, display time in seconds, title and link. It serializes those four fields
 * itself so that stored lists of notices can be written and read back.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class NoticeItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String messageId;
	private float time;
	private String title;
	private String mUrl;

	public NoticeItem() {
	}

	public NoticeItem(String msgId, float time, String title, String url) {
		this.messageId = msgId;
		this.time = time;
		this.title = title;
		this.mUrl = url;
	}
	
	/**
	 * Fields are read in exactly the order writeObject writes them; changing one side alone breaks
	 * reading of lists already saved.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		messageId = (String) in.readObject();
		time = in.readFloat();
		title = (String) in.readObject();
		mUrl = (String) in.readObject();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(messageId);
		out.writeFloat(time);
		out.writeObject(title);
		out.writeObject(mUrl);
	}

	public final float getTime() {
		return time;
	}

	public final String getMessageId() {
		return messageId;
	}

	public final String getTitle() {
		return title;
	}

	public final String getUrl() {
		return mUrl;
	}
}

/*
 * Keeps one PayInfo in memory and stores it as a JSON file in the app data directory, moving data
 * over from an older private file when no JSON file exists yet. isPersist must run before load: it
 * sets hasFile when the JSON file is missing but the old file opens. In that case load reads the
 * old file as a serialized PayInfo, or parses it as plain text if that fails, then saves the
 * result as JSON and deletes the old file.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;

public final class FilePayPersistence extends PayPersistence {

	private String filePath; // path of json file
	protected Context context; // context
	private PayInfo payInfo;
	/**
	 * Only isPersist sets this; while it stays false, load reads the JSON file.
	 */
	private boolean hasFile; // show that old file is here

	public FilePayPersistence(Context context) {
		this.context = context;
		filePath = OfficeApp.getInstance().dataDir + "pay_persist_business_json";
	} // FilePayPersistence()

	/**
	 * 是否可以打开以前的文件.
	 */
	private boolean canOpenFile() {
		FileInputStream fileInputStream = null;
		try {
			// The open succeeds only if the old file exists among the app's private files, and the
			// stream is closed at once because only existence matters.
			fileInputStream = context.openFileInput("pay_persist_business");
		} catch (Exception e) {
			return false;
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception e2) {
					// ignore
				}
			} // if
		}
		return true;
	} // canOpenFile()

	/**
	 * Load data from old version file.
	 */
	private void loadFromFile() {

		// 以前的版本的文件存储形式是纯文本，直接读取文件即可
		StringBuffer buffer = new StringBuffer("");

		try {
			FileInputStream fileInputStream = context.openFileInput("pay_persist_business");
			InputStreamReader isr = new InputStreamReader(fileInputStream);
			int ch = 0;
			// Reads one char at a time until end of stream; on any error the text read so far is
			// kept.
			while ((ch = isr.read()) != -1) {
				buffer.append((char) ch);
			} // while
			isr.close();
		} catch (Exception e) {
			// ignore
		}

		// 旧版本的 cd key 占 19 个字符，结束日期取 '-' 前 4 位到后 6 位
		String cdkey = null;
		String endDate = null;
		String content = buffer.toString();
		if (content.length() > 0) {
			int start = content.indexOf(ServerConfig.appCode);
			// The app code must start after index 0 and leave more than 19 characters; with length
			// 40 and start 5, the key is characters 5 to 23.
			if (start > 0 && start < content.length() - 19) {
				cdkey = content.substring(start, start + 19);

				if ((content.contains(PayInfo.ENDDATE_NOLIMIT))) {
					endDate = PayInfo.ENDDATE_NOLIMIT;
				} else {
					int dash = content.indexOf("-");
					// A first dash past the key start is searched for again from the end of the
					// key, so a dash inside the key is skipped.
					if (dash > start) {
						dash = content.indexOf("-", start + 19);
					}

					// Takes 10 characters, 4 before the dash and 6 from it; a dash at 30 gives
					// characters 26 to 35.
					if (dash > 4 && dash <= content.length() - 6) {
						endDate = content.substring(dash - 4, dash + 6);
					} // if
				} // if

				// A found end date sets all three flags (1|2|4 = 7); otherwise the key is stored
				// with flag 0.
				int flag = (endDate != null) ? (PayPersistence.FLAG_KEY | PayPersistence.FLAG_DOWNSAVE | PayPersistence.FLAG_OUTPUT) : (PayPersistence.FLAG_NO_VALID);
				update(cdkey, flag, endDate);
			} // if
		} // if
	} // loadFromFile()

	@Override
	public final void update(String cdkey, int payFlag, String endDate) {
		if (null == this.payInfo) {
			this.payInfo = new PayInfo();
		}
		this.payInfo.setCdKey(cdkey);
		this.payInfo.setPayFlag(payFlag);
		this.payInfo.setEndDate(endDate);
	}

	@Override
	public final void load() {
		if (this.hasFile) {
			FileInputStream fis = null;
			ObjectInputStream ois = null;

			try {
				fis = this.context.openFileInput("pay_persist_business");
				ois = new ObjectInputStream(fis);
				this.payInfo = (PayInfo) ois.readObject();

			} catch (Throwable e) {
				// ignore
				loadFromFile();

			} finally {
				// Runs in finally, so whichever read produced payInfo is written as JSON; payInfo
				// may still be null here.
				this.save(); // 保存到新的方式去

				// 关闭输入流
				if (null != ois) {
					try {
						ois.close();
					} catch (Exception e2) {
						// ignore
					}
				} // if

				if (null != fis) {
					try {
						fis.close();
					} catch (Exception e2) {
						// ignore
					}
				} // if
			} // finally

			try {
				// Removing the old file means the next isPersist and load use the JSON file.
				this.context.deleteFile("pay_persist_business");
			} catch (Exception e) {
				// ignore
			}
		} else {
			this.payInfo = JsonFiles.readObject(this.filePath, PayInfo.class);
		}
	} // load()

	@Override

	public final void save() {
		JsonFiles.writeObject(this.payInfo, this.filePath);
	} // save()

	@Override
	public final void clear() {
		// Deletes the old-format file and drops the in-memory info, so getPayInfo returns null
		// until update or load.
		this.context.deleteFile("pay_persist_business");
		this.payInfo = null;
	}

	@Override
	public final PayInfo getPayInfo() {
		return this.payInfo;
	}

	@Override
	public final boolean isPersist() {
		if (!new File(this.filePath).exists()) { // 没有 json 文件时检查老版本文件
			this.hasFile = canOpenFile();
			return this.hasFile;
		}
		return true;
	} // isPersist()
} // class FilePayPersistence

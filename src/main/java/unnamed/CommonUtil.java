package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.norvavio.moffice_eng.R;

import java.io.File;
import java.io.IOException;

/**
 * 公共函数<br>
 * Title: 通用类<br>
 * Description: 工具类<br>
 */
public final class CommonUtil {

	/**
	 * dpi
	 */
	public int dpi;
	/**
	 * 每磅(约 1/72 英寸)对应的像素数
	 */
	public float density;
	/**
	 * 1 厘米的 pix
	 */
	public double centimeterPx;

	/**
	 * 构造函数
	 *
	 * @param act act
	 */
	public CommonUtil(Activity act) {
		DisplayMetrics dm = act.getResources().getDisplayMetrics();
		this.dpi = dm.densityDpi;
		// Pixels per point: e.g. 320 dpi / 71.9989 gives about 4.44 px per point.
		this.density = dpi / 71.9989f;
		// 28.35 points per centimeter (72 / 2.54), so at 320 dpi one centimeter is about 126 px.
		this.centimeterPx = 28.35f * density;
	}

	/**
	 * 建立邮件建议数组<br>
	 *
	 * @param context context
	 * @param account 未完整的邮件地址.
	 * @return 建议列表. 可能返回null, 注意判断!
	 */
	public static String[] suggestEmails(Context context, String account) {
		// Null or empty input returns null rather than an empty array, so callers must check.
		if (account == null || account.equals("")) {
			return null;
		}
		String[] emails = context.getResources().getStringArray(R.array.complete_emails);
		String[] completes = new String[emails.length];

		// Only entries containing the text after '@' are kept. An empty domain part matches every
		// entry. The '@' itself is dropped, so each entry must supply its own.
		if (account.contains("@")) {
			int at = account.indexOf("@");
			String address = account.substring(at + 1);
			int count = 0;
			for (String email : emails) {
				if (email.contains(address)) {
					completes[count] = account.substring(0, at) + email;
					count++;
				}
			}
			// No matching entry returns null, not an empty array.
			if (count == 0) {
				return null;
			}
			String[] recommendEmails = new String[count];
			for (int i = 0; i < recommendEmails.length; i++) {
				recommendEmails[i] = completes[i];
			}
			return recommendEmails;
		}

		// Without '@', the whole account is prefixed to every entry, one suggestion per entry.
		for (int i = 0; i < emails.length; i++) {
			completes[i] = account + emails[i];
		}
		return completes;
	}

	/**
	 * 根据协议选项和原string, 建立url建议数组<br>
	 *
	 * @param ctx ctx
	 * @param originStr 原string, 未加协议头部的字符串
	 * @return url建议数组
	 */
	public static String[] buildUrlVariants(Context ctx, String originStr) {
		String[] urlPrefix = ctx.getResources().getStringArray(R.array.urlType);
		// Each scheme is removed, in any case, only when it is a prefix of the string.
		if (originStr.toLowerCase().startsWith("https://")) {
			originStr = originStr.substring("https://".length());
		}

		if (originStr.toLowerCase().startsWith("http://")) {
			originStr = originStr.substring("http://".length());
		}

		if (originStr.toLowerCase().startsWith("ftp://")) {
			originStr = originStr.substring("ftp://".length());
		}

		if (originStr.toLowerCase().startsWith("ftps://")) {
			originStr = originStr.substring("ftps://".length());
		}

		// Builds one variant per configured prefix, in resource order.
		for (int i = 0; i < urlPrefix.length; i++) {
			urlPrefix[i] = urlPrefix[i] + originStr;
		}

		return urlPrefix;
	}

	/**
	 * 为某个文件设定的指定chmod权限 </br>
     * eg. <b>changeMode("700","/system/bin/vold")"</b> => <b>chmod 700 /system/bin/vold</b>
	 * 
	 * @param strPermission strPermission
	 * @param strFullPathFileName strFullPathFileName
	 */
	public static void changeMode(String strPermission, String strFullPathFileName) {
		try {
			// exec returns without waiting for chmod to finish. A failure to start the process is
			// ignored.
			String command = "chmod" + " " + strPermission + " " + strFullPathFileName;
			Runtime.getRuntime().exec(command);

		} catch (IOException localIOException) {
		}
	}

	/**
	 * 判断字符串是否是ASCII编码.
	 * 
	 * @param s s
	 * @return 是则返回True,否则返回False
	 */
	public static boolean isPrintableAscii(String s) {
		boolean result = false;

		// Null or empty input counts as not printable.
		if (s == null || s.length() <= 0) {
			return result;
		}

		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);

			// The accepted range is 0x20 to 0x7E inclusive, so 0x7F (DEL) fails.
			if (c < 0x20 || c >= 0x7F) {
				return result;
			}
		}

		result = true;

		return result;
	}

	private static final String ENCRYPT_PREFIX = "encrypt_";

	/**
	 * 获取加密文件的路径 <br>
	 * 加密文件取名如： a.docx -> encrypt_a.docx
	 * 
	 * @param oldPath 不带加密前缀名的文件名： /DCIM/test -> /DCIM/encrypt_test
	 * @return 加密文件名：/DCIM/encrypt_test
	 */
	public static String encryptedFilePath(final String oldPath) {
		String filename = StringUtils.getFileName(oldPath);
		String newName = ENCRYPT_PREFIX + filename;
		return StringUtils.getParentPath(oldPath) + File.separator + newName;
	}

	/**
	 * 判断一个加密文件 <br>
	 * 加密文件取名如： a.docx -> encrypt_a.docx
	 * 
	 * @param path 文件名
	 * @return 是否为加密文件名
	 */
	public static boolean isEncryptedName(final String path) {
		String filename = StringUtils.getFileName(path);
		// Only the file name part is checked, so a parent directory named encrypt_ does not count.
		return ((filename.startsWith("encrypt_")));
	}
	
	public static boolean isEmailAddress(final String input) {
		return !TextUtils.isEmpty(input) && input
				.matches("^[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+$");
	}
}

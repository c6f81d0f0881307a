/*
 * Static helpers for roaming documents: temporary folders kept in CloudConfig, path tests against
 * prefixes, app folders and document extensions, pending-change queries, and names for the device
 * and a file's app type. initTempDirs sets the CloudConfig folder fields that clearTempFiles and
 * isInTempRoot read.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.List;
import java.util.Locale;

public final class RoamingHelper {

	/** 清除并重建临时文件目录 */
	public static void clearTempFiles() {
		FileUtils.deleteRecursively(CloudConfig.emailDir);
		FileUtils.createDirectory(CloudConfig.emailDir);
	}

	/** 是否有未提交成功的修改 */
	public static boolean hasModifiedRecords() {
		List<FileRecord> list = OfficeApp.getInstance().
				getNotificationManager().getDocuments();
		// A null list counts as nothing modified; the scan stops at the first MODIFIED record.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).saveState == FileRecord.SaveState.MODIFIED) {
					return true;
				}
			}
		}
		return false;
	}

	/** 是否有正在上传的记录 */
	public static boolean hasUploadingRecord() {
		// The array is an in/out slot starting at true; an event handler may overwrite element 0,
		// so with no handler the answer is true.
		Object[] result = new Object[]{ true };
		EventCenter.getInstance().dispatch(result,
				EventId.qing_roamingdoc_list_has_uploading_record);
		return (boolean)result[0];
	}

	/**
	 * 判断路径是否以列表中的某个前缀开头
	 */
	public static boolean hasAnyPrefix(String path) {
		if (!TextUtils.isEmpty(path)) {
			for (String s : CloudStorageConfig.supportedTypes) {
				if (path.startsWith(s)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return 厂商+型号详细描述
	 */
	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Case-insensitive prefix test in the default locale: manufacturer "Maker" with model
		// "maker Z2" returns "maker Z2", with model "Z2" returns "Maker Z2".
		if (!model.toLowerCase(Locale.getDefault()).startsWith(
				manufacturer.toLowerCase(Locale.getDefault()))) {
			return manufacturer + " " + model;
		} else {
			return model;
		}
	}

	/**
	 * 判断指定路径是否位于账号目录下.
	 */
	public static boolean isInTempRoot(String absolutePath) {
		// Null or empty, or no account folder yet, gives false. Otherwise this is a plain prefix
		// test against CloudConfig.accountDir.
		if (TextUtils.isEmpty(absolutePath) || CloudConfig.accountDir == null) {
			return false;
		}
		return absolutePath.startsWith(CloudConfig.accountDir);
	}

	/**
	 * 设置账号目录, 重新设置所用临时目录并创建
	 */
	public static void initTempDirs(String account) {
		// accountDir takes the account string as is; the two .temp/ folders under appRootDir do
		// not depend on the account.
		CloudConfig.accountDir =
				account;
		CloudConfig.contentDir =
				OfficeApp.getInstance().appRootDir + ".temp/" + ".thumbnail/";
		CloudConfig.emailDir =
				OfficeApp.getInstance().appRootDir + ".temp/" + ".file/";
		FileUtils.createDirectory(CloudConfig.contentDir);
		FileUtils.createDirectory(CloudConfig.emailDir);
	}

	/**
	 * 是否是app的内部路径
	 *
	 * @param path
	 *            路径
	 * @return 是否相符
	 */
	public static boolean isInAppDirs(String path) {
		if (path.startsWith(OfficeApp.getInstance().documentsDir)
				|| path.startsWith(OfficeApp.getInstance().getCacheDir().getAbsolutePath())
				|| path.startsWith(OfficeApp.getInstance().fileDir)) {
			return true;
		}
		return false;
	}

	/**
	 * 是否是空白文件
	 */
	public static boolean isEmptyFile(String fname) {
		File file = new File(fname);
		// A missing file gives false, so only an existing zero-length file counts as empty.
		if (file.exists() && file.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断文件后缀是否是支持的文档格式
	 */
	public static boolean hasDocumentSuffix(String path) {
		if (!TextUtils.isEmpty(path)) {
			String pathLower = path.toLowerCase();
			String[] arr = OfficeApp.getInstance().getAllExts();
			for (int i = 0; i < arr.length; i++) {
				String suffix = arr[i];
				// Empty extensions are skipped because endsWith("") is true for every path; both
				// sides are lower-cased, so "A.DOCX" matches an extension "docx".
				if (!TextUtils.isEmpty(suffix)
						&& pathLower.endsWith(suffix.toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取文件所属app
	 */
	public static String getAppTypeForFile(String path) {
		// First match wins in this order; a path none of them claims still returns "wps".
		if (OfficeApp.getInstance().isWriter(path)) {
			return "wps";
		} else if (OfficeApp.getInstance().isSheet(path)) {
			return "et";
		} else if (OfficeApp.getInstance().isSlide(path)) {
			return "wpp";
		} else if (OfficeApp.getInstance().isPdf(path)) {
			return "pdf";
		}
		return "wps";
	}
	
	/**
	 * 是否超出大小限制
	 */
	public static boolean isOverSizeLimit(long size) {
		// Strictly greater, so a size equal to trafficLimit is still allowed.
		return size > CloudConfig.trafficLimit;
	}
	
}

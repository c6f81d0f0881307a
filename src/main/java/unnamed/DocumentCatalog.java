/*
 * Reads XML configuration from the app's assets and sorts file names into document kinds. Static
 * methods load a custom url/picture pair and the template list. An instance holding a Context
 * loads the help entries. The template and help loaders try a path for ServerConfig.locale, then
 * the same path under "default", and resolve file names against the folder of that config. The
 * instance also keeps extension lists that initExtensions fills from the suffix arrays; the is*
 * checks and get*Exts copies read them, and dispose empties and drops them.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 目录列表
 * 
 */
public final class DocumentCatalog {
	/**
	 * Used by loadHelp and loadPhoneHelp to reach the asset manager.
	 */
	private Context context;

	public DocumentCatalog(Context context) {
		this.context = context;
	}

	/** 打开Assets资源文件 */
	public static InputStream openAsset(Context context, String assetPath) {
		InputStream inputStream = null;
		try {
			Resources resources = context.getResources();
			AssetManager assetManager = resources.getAssets();
			inputStream = assetManager.open(assetPath);
		} catch (IOException e) {
		}
		return inputStream;
	}

	/** 读取自定义配置 */
	public static String[] readCustomConfig(Context context) {
		// Returns null unless the root holds exactly one url and one picture element, and also on
		// any read or parse error. The finally block closes the stream on every path, including
		// the early return.
		InputStream inputStream = null;
		try {
			DocumentBuilder db = XmlUtil.newDocumentBuilder();
			String configPath = "custom/custom.xml";
			inputStream = context.getResources().getAssets()
					.open(configPath);
			Document document = db.parse(inputStream);
			Element documentElement = document.getDocumentElement();
			NodeList urlList = documentElement.getElementsByTagName("url");
			NodeList pictureList = documentElement
					.getElementsByTagName("picture");
			if ((urlList.getLength() != 1) || (pictureList.getLength() != 1)) {
				return null;
			}
			/** [0]:URL [1]:图片文件名 */
			String[] info = { "", "" };
			Node urlNode = urlList.item(0);
			NodeList textList = urlNode.getChildNodes();
			int count = textList.getLength();
			// The url is joined from every child node, since a DOM parser may split one text value
			// into several nodes. Starting from "" keeps a "null" prefix out of the result. Only
			// the first child of picture is read.
			for (int i = 0; i < count; i++) {
				info[0] += textList.item(i).getNodeValue();
			}
			Node pictureNode = pictureList.item(0);
			Node textNode = pictureNode.getChildNodes().item(0);
			info[1] = textNode.getNodeValue();
			return info;
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	/** 读取模板目录 */
	public static List<UserInfo> loadTemplates(Context context) {
		// Parse and read errors are swallowed, so the caller gets the templates collected before
		// the failure, or an empty list.
		List<UserInfo> users = new ArrayList<UserInfo>();
		String configPath = StringUtils.formatPath(
				"template/%s/DocumentTemplate.xml", ServerConfig.locale);
		InputStream inputStream = openAsset(context, configPath);
		if (inputStream == null) {
			configPath = StringUtils.formatPath(
					"template/%s/DocumentTemplate.xml", "default");
			inputStream = openAsset(context, configPath);
		}
		// Comes from whichever path was tried last, so the paths built below point into the folder
		// of the XML that was read.
		String configDir = StringUtils.getParentPath(configPath);
		try {
			DocumentBuilder db = XmlUtil.newDocumentBuilder();
			Document document = db.parse(inputStream);
			Element documentElement = document.getDocumentElement();
			NodeList templateList = documentElement
					.getElementsByTagName("template");
			for (int i = 0; i < templateList.getLength(); i++) {
				Node templateNode = templateList.item(i);
				if (templateNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element templateElement = (Element) templateNode;
				NodeList nameList = templateElement.getElementsByTagName("name");
				NodeList fileList = templateElement.getElementsByTagName("file");
				NodeList pictureList = templateElement
						.getElementsByTagName("picture");
				NodeList phonePictureList = templateElement
						.getElementsByTagName("picture_phone");
				NodeList typeList = templateElement.getElementsByTagName("type");
				// A template without exactly one name, file and picture, or without a phone
				// picture or type, is skipped, and the rest of the list is still read.
				if ((nameList.getLength() != 1) || (fileList.getLength() != 1)
						|| (pictureList.getLength() != 1)
						|| (phonePictureList.getLength() == 0)
						|| (typeList.getLength() == 0)) {
					continue;
				}
				// Fields are filled from these elements: name from name, account from file,
				// picture from picture and displayName from picture_phone. Each path is configDir,
				// File.separator and the element's first text node, e.g. configDir + "/" +
				// "a.docx" on a "/" separator.
				UserInfo info = new UserInfo();
				Node nameTextNode = nameList.item(0).getChildNodes()
						.item(0);
				info.name = nameTextNode.getNodeValue();
				Node fileTextNode = fileList.item(0).getChildNodes()
						.item(0);
				String fileName = fileTextNode.getNodeValue();
				info.account = configDir + File.separator + fileName;
				Node pictureTextNode = pictureList.item(0).getChildNodes()
						.item(0);
				String pictureName = pictureTextNode.getNodeValue();
				info.picture = configDir + File.separator + pictureName;

				Node phonePictureTextNode = phonePictureList.item(0)
						.getChildNodes().item(0);
				String phonePictureName = phonePictureTextNode.getNodeValue();
				info.displayName = configDir + File.separator
						+ phonePictureName;

				Node typeNode = typeList.item(0).getChildNodes().item(0);
				info.type = typeNode.getNodeValue();
				
				// With either feature check on, templates whose type is exactly "ppt" are left
				// out.
				if ((FeatureChecker.getInstance().isJpSmartBiz() || FeatureChecker.getInstance().isOmsb())
						&& "ppt".equals(info.type)) {
					continue;
				}
				users.add(info);
			}
		} catch (IOException e) {
		} catch (SAXException e) {
		} catch (ParserConfigurationException e) {
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return users;
	}

	/**
	 * This is a non-static inner class, so it can only be created through a DocumentCatalog
	 * instance. file and picture are asset paths, and picture is null for entries from
	 * loadPhoneHelp.
	 */
	public final class HelpItem {
		public String name;
		String picture;
		String file;

		public HelpItem(String name, String file, String picture) {
			this.name = name;
			this.file = file;
			this.picture = picture;
		}
	}

	/* markup文件扩展名 */
	public static final String[] markupSuffixes = { "xml", "htm", "html" };

	/* 文本编辑文件扩展名 */
	private static final String[] writerSuffixes = { "wps", "wpt", "doc",
			"dot", "docx", "dotx", "docm", "dotm" };

	/* 表格编辑文件扩展名 */
	private static final String[] sheetSuffixes = { "et", "ett", "xls", "xlsx",
			"xlt", "xltx", "csv", "xlsm", "xltm" };

	/* 幻灯片编辑文件扩展名 */
	private static final String[] slideSuffixes = { "ppt", "pot", "pps", "dps",
			"dpt", "pptx", "potx", "ppsx" };

	/* PDF文档阅读文件扩展名 */
	private static final String[] pdfSuffixes = { "pdf" };
	
	private static final String[] textSuffixes = { "txt" };
	/**
	 * Shares xml, htm and html with markupSuffixes, so those suffixes count as both code and
	 * markup.
	 */
	private static final String[] codeSuffixes = {"log", "lrc", "c", "cpp", "h", 
		"asm", "s", "java", "asp", "bat", "bas", "prg",
		"cmd", "xml", "htm", "html"};

	/**
	 * The lists stay empty until initExtensions runs, so every is* check returns false before
	 * then.
	 */
	private List<String> allExts = new ArrayList<String>();
	private List<String> editableExts = new ArrayList<String>();
	private List<String> sheetExts = new ArrayList<String>();
	private List<String> slideExts = new ArrayList<String>();
	private List<String> pdfExts = new ArrayList<String>();
	private List<String> textExts = new ArrayList<String>();
	private List<String> codeExts = new ArrayList<String>();
	private List<String> writerExts = new ArrayList<String>();
	private List<String> markupExts = new ArrayList<String>();
  
	/**
	 * editableExts gets the writer, text and code suffixes minus markup. For example, "java" stays
	 * editable while "xml", though listed as code, is removed. allExts is the editable suffixes
	 * plus sheet, slide, pdf and markup. Each call appends again, so a second call doubles the
	 * entries without changing any contains result.
	 */
	public final void initExtensions() {
	    markupExts.addAll(Arrays.asList(markupSuffixes));
	    writerExts.addAll(Arrays.asList(writerSuffixes));
	    textExts.addAll(Arrays.asList(textSuffixes));
	    codeExts.addAll(Arrays.asList(codeSuffixes));
	    sheetExts.addAll(Arrays.asList(sheetSuffixes));
	    slideExts.addAll(Arrays.asList(slideSuffixes));
	    pdfExts.addAll(Arrays.asList(pdfSuffixes));
	    editableExts.addAll(writerExts);
	    editableExts.addAll(textExts);
	    editableExts.addAll(codeExts);
	    editableExts.removeAll(markupExts);   // 可编辑类型不包括xml, htm, html
	    allExts.addAll(editableExts);
	    allExts.addAll(sheetExts);
	    allExts.addAll(slideExts);
	    allExts.addAll(pdfExts);
	    allExts.addAll(markupExts);
	}
  
	/*是否可编辑类型文件*/
	public final boolean isEditable(String path) {
		// Lower-casing makes the check case-insensitive, so "Report.TXT" counts as editable.
		String ext = StringUtils.getExtension(path).toLowerCase();
		return editableExts.contains(ext);
	}

	/** 是否表格编辑文件 */
	public final boolean isSheet(String path) {
		// When getExtension gives "", the whole path is lower-cased and compared, so an input that
		// is just a suffix, such as "XLS", still matches.
		String name = StringUtils.getExtension(path);
		if (name.equals("")) {
			name = path;
		}
		return sheetExts.contains(name.toLowerCase());
	}

	/** 是否幻灯片编辑文件 */
	public final boolean isSlide(String path) {
		String name = StringUtils.getExtension(path);
		if (name.equals("")) {
			name = path;
		}
		return slideExts.contains(name.toLowerCase());
	}

	/** 是否PDF文档文件 */
	public final boolean isPdf(String path) {
		String name = StringUtils.getExtension(path);
		if (name.equals("")) {
			name = path;
		}
		return pdfExts.contains(name.toLowerCase());
	}

	/** 是否文本编辑文件 */
	public final boolean isWriter(String path) {
		// Unlike isSheet, isSlide and isPdf, this check and the ones below have no fallback to the
		// whole string.
		String name = StringUtils.getExtension(path).toLowerCase();
		return writerExts.contains(name);
	}

	/** 是否支持的文件 */
	public final boolean isSupported(String path) {
		String name = StringUtils.getExtension(path).toLowerCase();
		return allExts.contains(name);
	}

	public final boolean isMarkup(String path) {
		String name = StringUtils.getExtension(path).toLowerCase();
		return markupExts.contains(name);
	}
	
	public final boolean isText(String path) {
		String name = StringUtils.getExtension(path).toLowerCase();
		return textExts.contains(name);
	}
	
	public final boolean isCode(String path) {
		String name = StringUtils.getExtension(path).toLowerCase();
		return codeExts.contains(name);
	}

	/**
	 * Each list is cleared and then set to null. Afterwards, any method that reads a nulled list
	 * throws NullPointerException.
	 */
	public final void dispose() {
		if (editableExts != null) {
			editableExts.clear();
			editableExts = null;
		}
		if (sheetExts != null) {
			sheetExts.clear();
			sheetExts = null;
		}
		if (slideExts != null) {
			slideExts.clear();
			slideExts = null;
		}
		if (pdfExts != null) {
			pdfExts.clear();
			pdfExts = null;
		}
		if (allExts != null) {
			allExts.clear();
			allExts = null;
		}
		if (textExts != null) {
			textExts.clear();
			textExts = null;
		}
		if (writerExts != null) {
			writerExts.clear();
			writerExts = null;
		}
		if (markupExts != null) {
			markupExts.clear();
			markupExts = null;
		}
	}

	/**
	 * toArray into a new array gives the caller a copy, so changing the array leaves the list as
	 * it was.
	 */
	public final String[] getAllExts() {
		return allExts.toArray(new String[0]);
	}

	public final String[] getWriterExts() {
		return writerExts.toArray(new String[0]);
	}

	public final String[] getSheetExts() {
		return sheetExts.toArray(new String[0]);
	}
	
	public final String[] getTextExts() {
	    return textExts.toArray(new String[0]);
	}
	
	public final String[] getCodeExts() {
	    return codeExts.toArray(new String[0]);
	}

	public final String[] getPdfExts() {
		return pdfExts.toArray(new String[0]);
	}

	public final String[] getSlideExts() {
		return slideExts.toArray(new String[0]);
	}

	/** 读取帮助项 */
	public final HelpItem loadHelp() {
		InputStream inputStream = null;
		try {
			String helpFileName = "help/%s/Help.xml";
			String configPath = StringUtils.formatPath(helpFileName, ServerConfig.locale);
			inputStream = openAsset(context, configPath);
			if (inputStream == null) {
				configPath = StringUtils.formatPath(helpFileName, "default");
				inputStream = openAsset(context, configPath);
			}
			if (inputStream == null) {
				return null;
			}
			String configDir = StringUtils.getParentPath(configPath);
			DocumentBuilder db = XmlUtil.newDocumentBuilder();
			Document document = db.parse(inputStream);
			Element documentElement = document.getDocumentElement();
			NodeList nameList = documentElement.getElementsByTagName("name");
			NodeList fileList = documentElement.getElementsByTagName("file");
			/* 平板使用picture_x, 手机使用picture */
			boolean isTablet = FeatureChecker.isPad();
			// Either check reporting a tablet selects picture_x over picture.
			isTablet = isTablet || WindowUtils.isTablet(context);
			NodeList pictureList;
			if (isTablet) {
				pictureList = documentElement.getElementsByTagName("picture_x");
			} else {
				pictureList = documentElement.getElementsByTagName("picture");
			}
			if ((nameList.getLength() != 1) || (fileList.getLength() != 1)
					|| (pictureList.getLength() != 1)) {
				return null;
			}
			Node nameTextNode = nameList.item(0).getChildNodes().item(0);
			String name = nameTextNode.getNodeValue();
			Node fileTextNode = fileList.item(0).getChildNodes().item(0);
			String fileName = fileTextNode.getNodeValue();
			String file = configDir + File.separator + fileName;
			Node pictureTextNode = pictureList.item(0).getChildNodes().item(0);
			String pictureName = pictureTextNode.getNodeValue();
			String picture = configDir + File.separator + pictureName;
			return new HelpItem(name, file, picture);
		} catch (IOException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (ParserConfigurationException e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 读取手机帮助列表 */
	public final List<HelpItem> loadPhoneHelp() {
		InputStream inputStream = null;
		try {
			String helpFileName = "help/phone/%s/Help.xml";
			String configPath = StringUtils.formatPath(helpFileName, ServerConfig.locale);
			inputStream = openAsset(context, configPath);
			if (inputStream == null) {
				configPath = StringUtils.formatPath(helpFileName, "default");
				inputStream = openAsset(context, configPath);
			}
			if (inputStream == null) {
				return null;
			}
			List<HelpItem> helps = new ArrayList<HelpItem>();
			String configDir = StringUtils.getParentPath(configPath);
			DocumentBuilder db = XmlUtil.newDocumentBuilder();
			Document document = db.parse(inputStream);
			Element documentElement = document.getDocumentElement();
			NodeList helpList = documentElement.getElementsByTagName("help");
			for (int i = 0; i < helpList.getLength(); i++) {
				Node helpNode = helpList.item(i);
				if (helpNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				Element helpElement = (Element) helpNode;
				NodeList nameList = helpElement.getElementsByTagName("name");
				NodeList fileList = helpElement.getElementsByTagName("file");
				// A help element without exactly one name and one file is skipped, and later ones
				// are still read.
				if ((nameList.getLength() != 1)
						|| (fileList.getLength() != 1)) {
					continue;
				}
				Node nameTextNode = nameList.item(0).getChildNodes().item(0);
				String name = nameTextNode.getNodeValue();
				Node fileTextNode = fileList.item(0).getChildNodes().item(0);
				String fileName = fileTextNode.getNodeValue();
				String file = configDir + File.separator + fileName;
				helps.add(new HelpItem(name, file, null));
			}
			return helps;
		} catch (IOException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (ParserConfigurationException e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

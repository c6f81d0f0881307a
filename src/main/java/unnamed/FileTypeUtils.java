/*
 * Classifies file names by extension: getFileType looks the lowercased extension up in a lazily
 * filled table of extension lists, and toDisplayName turns an extension into a readable format
 * label.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class FileTypeUtils {

    private static final String[] docs = new String[]{"wps", "wpt", "doc", "dot"};
    private static final String[] dots = new String[]{"docx", "dotx", "docm", "dotm"};

    /**
     * et, ett and csv all classify as XLS, which also decides their icon in IconCache.
     */
    private static final String[] excels = new String[]{"et", "ett", "xls", "xlt", "csv"};
    private static final String[] excelRest = new String[]{"xlsx", "xltx", "xlsm", "xltm",};

    private static final String[] ppts = new String[]{"dps", "dpt", "ppt", "pot", "pps"};
    private static final String[] pptRest = new String[]{"pptx", "potx", "ppsx"};

    private static final String[] pdfs = new String[]{"pdf"};

    private static final String[] txts = new String[]{"txt", "log"};

    private static final String[] htmls = new String[]{"htm", "html", "mht", "enml"};

    /**
     * Keys are lowercase FileType names; each extension appears in one list only, so the unordered
     * HashMap iteration gives the same answer every time.
     */
    private static HashMap<String, List<String>> extensionsByFormat = new HashMap();

    public static String toDisplayName(String ext) {

      // Unlisted extensions come back lowercased as they are, for example an extension XLSM gives
      // xlsm.
      ext = StringUtils.getExtension(ext).toLowerCase();
      if ("doc".equals(ext)) {
        return "MS Word 97-2003";
      }
      else if ("docx".equals(ext)) {
        return "MS Word 2007/2010";
      }
      else if ("xls".equals(ext)) {
        return "MS Excel 97-2003";
      }
      else if ("xlsx".equals(ext)) {
        return "MS Excel 2007/2010";
      }
      else if ("ppt".equals(ext)) {
        return "MS PowerPoint 97-2003";
      }

      else if ("pptx".equals(ext)) {
        return "MS PowerPoint 2007/2010";
      }

      else if ("pdf".equals(ext)) {
        return "pdf";
      }
      else if ("et".equals(ext)) {
        return "et";
      }
      else if ("wps".equals(ext)) {
        return "wps";
      }

      else {
        return ext;
      }
    }

    public final static FileType getFileType(String str) {
      String fileType;
      // Filled on the first call and reused afterwards.
      if (extensionsByFormat.isEmpty()) {
        extensionsByFormat.put("doc", Arrays.asList(docs));
        extensionsByFormat.put("docx", Arrays.asList(dots));
        extensionsByFormat.put("xls", Arrays.asList(excels));
        extensionsByFormat.put("xlsx", Arrays.asList(excelRest));
        extensionsByFormat.put("ppt", Arrays.asList(ppts));
        extensionsByFormat.put("pptx", Arrays.asList(pptRest));
        extensionsByFormat.put("pdf", Arrays.asList(pdfs));
        extensionsByFormat.put("txt", Arrays.asList(txts));
        extensionsByFormat.put("html", Arrays.asList(htmls));
      }

      String extension = StringUtils.getExtension(str);
      Iterator keys = extensionsByFormat.keySet().iterator();
      while(keys.hasNext()) {
        fileType = (String)keys.next();
        List list = (List)extensionsByFormat.get(fileType);

        // Case is ignored on the input side: an extension PDF matches pdf and yields FileType.PDF
        // through the upper-cased key.
        if (list.contains(extension.toLowerCase())) {
          return FileType.valueOf(fileType.toUpperCase());
        }
      }

      // Unknown or empty extensions fall back to TXT; csv is listed under xls, so CSV is never
      // returned here.
      return FileType.TXT;
    }
}

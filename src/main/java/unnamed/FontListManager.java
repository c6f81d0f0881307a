/*
 * Keeps a tab-separated text list that pairs font family names with font file paths, and loads
 * that list into a font collection. rebuildFontList scans the given directories for .ttf and .ttc
 * files and keeps each old line whose path is still among them. It then appends names read from
 * the remaining files, plus Japanese and symbol font entries whose files ensureFontFile builds in
 * the doc dir from "custom/" entries opened through AppEnvironment.getLoaderQ(). loadFontList
 * reads the list back and splits a style suffix off each name. forceRefresh is set during a
 * rebuild from the old list's version and is then read by ensureFontFile.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FontListManager
{
  private static String TAG;
  /**
   * rebuildFontList sets this before it calls writeFontList. It is true when the old list had no
   * version of at least 1.0, and then ensureFontFile rebuilds a file even when it already exists
   * and is non-empty.
   */
  private static boolean forceRefresh = false;
  /**
   * Maps a family name to a file name. These entries are written only for a storage path that
   * starts with "ja-JP", and their file names are looked up in fontSplitParts.
   */
  static HashMap<String, String> japaneseFontFiles;
  /**
   * Maps a family name to a file name for the symbol fonts written on every rebuild. Each file is
   * shared by two names.
   */
  static HashMap<String, String> symbolFallbackFiles;
  /**
   * File names deleted from both the doc dir and the backup dir at the end of each rebuild.
   */
  private static final String[] symbolFontFiles;
  /**
   * Maps a file name to its part names. ensureFontFile joins the parts in array order.
   */
  static HashMap<String, String[]> fontSplitParts;

  /**
   * paramArrayOfString holds the directories to scan, and entries that are missing or not
   * directories are skipped. paramString is the list file. The new list is written to a .tmp file
   * beside it, the old list is read and then deleted, and the .tmp file is renamed into place.
   */
  public static void rebuildFontList(String[] paramArrayOfString, String paramString)
  {
    List localList = new ArrayList();

    int i = 0;
    while (i < paramArrayOfString.length) {
      File localFile = new File(paramArrayOfString[i]);

      if ((localFile.exists()) && (localFile.isDirectory())) {
        File[] fontFiles = localFile.listFiles(new FilenameFilter() {
          public boolean accept(File paramAnonymousFile, String paramAnonymousString) {
            return FontListManager.isFontFileName(paramAnonymousString);
          }
        });
        // listFiles returns null on an I/O error, so that directory adds nothing.
        if (fontFiles != null) for (File aLocalFile : fontFiles) {
          localList.add(aLocalFile);
        }
      }
      i++;
    }
    // Version of the old list. It stays 0 when there is no list file or the list has no Version
    // line.
    float f = 0.0F;
    StringBuilder localStringBuilder = new StringBuilder();
    File listFile = new File(paramString);
    try
    {
      File localFile = new File(paramString + ".tmp");
      PrintWriter localPrintWriter = new PrintWriter(new FileOutputStream(localFile));
      // This line ends with a bare \r, as the kept lines do. readLine accepts both \r and the \r\n
      // that writeFontList uses.
      localPrintWriter.write("Version1.0\r");

      // Holds scanned files without a .ttf extension that already have lines in the old list. They
      // are removed from the scan list only after every old line has been read.
      Set localSet = new HashSet();
      if (listFile.exists())
      {
        BufferedReader reader = new BufferedReader(new FileReader(listFile));

        String str1 = reader.readLine();

        // The first line may hold the list's version
        if (str1 != null)
        {
          if (str1.length() > 0)
          {
            // A first line without the Version prefix is not consumed, so the loop below handles
            // it as a data line.
            if (!str1.startsWith("Version"))
            {
              f = 0.0F;
            }
            else
            {
              // substring(7) drops "Version", so "Version1.0" gives 1.0. Text that is not a number
              // throws; the catch below logs it, and the old list file stays in place.
              f = Float.parseFloat(str1.substring(7));
              str1 = reader.readLine();
            }
          }
          else
          {
            // An empty first line is skipped and gives version 0.
            f = 0.0F;
            str1 = reader.readLine();
          }
        }
        else
        {
          f = 0.0F;
        }
        while (str1 != null) {
          if (str1.length() > 0)
          {
            // Old lines hold a name, a tab and an absolute path. Lines with fewer than two fields
            // are dropped.
            String[] arrayOfString2 = str1.split("\t");
            if ((arrayOfString2 != null) && (arrayOfString2.length >= 2))
            {
              String str2 = arrayOfString2[1];

              // Only lines whose path is still in the scan list are kept, so fonts whose files are
              // gone drop out of the list.
              for (int j = 0; j < localList.size(); j++) {
                if (str2.equals(((File)localList.get(j)).getAbsolutePath())) {
                  // A .ttf path is removed at once, so writeFontList will not read it again. Any
                  // other path can have one line per font name, so it stays matchable for later
                  // lines until the whole file has been read.
                  if (str2.substring(str2.lastIndexOf(".") + 1).equalsIgnoreCase("ttf")) {
                    localList.remove(j);
                  }
                  else {
                    // The append runs after the if/else, so every matched line is copied to the
                    // new list whatever its extension.
                    localSet.add((File)localList.get(j)); } localStringBuilder.append(str1);
                  localStringBuilder.append("\r");
                  break;
                }
              }
            }
            str1 = reader.readLine();
          }
          else
          {
            str1 = reader.readLine();
          }
        }
        // Kept lines come right after the version line and before the names of newly found files.
        localPrintWriter.write(localStringBuilder.toString());
        reader.close();

        // The old list is deleted only after it has been read without an exception; an exception
        // above leaves it in place.
        listFile.delete();
      }
      // Removes the matched non-.ttf files, so writeFontList reads names only from files new to
      // the list.
      if (!localSet.isEmpty()) {
        for (Object duplicate : localSet) {
          localList.remove(duplicate);
        }
      }
      // With no list, or no Version line, f is 0 and forceRefresh is true. "Version1.0" gives
      // false.
      forceRefresh = f < 1.0F;
      writeFontList((File[])localList.toArray(new File[0]), localPrintWriter);
      localPrintWriter.flush();
      localPrintWriter.close();

      // The rename is reached only when nothing above threw; otherwise the .tmp file is left and
      // the catch logs the exception.
      localFile.renameTo(listFile);
    }
    catch (Exception localException) {
      Log.e(TAG, "", localException);
    }
    // This runs after the catch, so it happens even when the rebuild failed.
    deleteSymbolFontFiles();
  }

  /**
   * Returns false when the list file is missing or reading throws an IOException, and true after a
   * full read. Reading stops at the end of the file or at the first empty line, so any lines after
   * an empty one are never loaded.
   */
  public static boolean loadFontList(String paramString, FontCollection paramFontCollection) {
    File localFile = new File(paramString);
    if (!localFile.exists()) {
      return false;
    }
    String rootDir = AppEnvironment.getRootDir();
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new FileReader(localFile));

      while (true) {
        String line = localBufferedReader.readLine();
        if ((line == null) || (line.length() <= 0)) break;

        String[] arrayOfString = line.split("\t");
        // The Version line has no tab, so this check skips it.
        if ((arrayOfString != null) && (arrayOfString.length >= 2))
        {
          String str1 = arrayOfString[0];
          String str2 = arrayOfString[1];
          int i = 0;

          // Strip the style suffix: 0 regular, 1 bold, 2 italic, 3 bold italic
          if (str1.endsWith(" Bold Italic"))
          {
            // Longer suffixes are tested first. "Arial Bold Italic" loses 12 characters and
            // becomes "Arial" with style 3; testing " Italic" first would leave "Arial Bold". A
            // name with none of these suffixes keeps its full text and style 0.
            str1 = str1.substring(0, str1.length() - 12);
            i = 3;
          }
          else if (str1.endsWith(" Demibold Italic"))
          {
            str1 = str1.substring(0, str1.length() - 16);
            i = 3;
          }
          else if (str1.endsWith(" Bold"))
          {
            str1 = str1.substring(0, str1.length() - 5);
            i = 1;
          }
          else if (str1.endsWith(" Demibold"))
          {
            str1 = str1.substring(0, str1.length() - 9);
            i = 1;
          }
          else if (str1.endsWith(" Italic"))
          {
            str1 = str1.substring(0, str1.length() - 7);
            i = 2;
          }
          else if (str1.endsWith(" Regular"))
          {
            str1 = str1.substring(0, str1.length() - 8);
            i = 0;
          }

          // The stripped name and whether the path starts with the root dir go to
          // getOrCreateFamily. The path is then stored as that family's alias for style i.
          boolean bool = str2.startsWith(rootDir);
          // paramFontCollection must be a DefaultFontCollection. Otherwise the cast throws a
          // ClassCastException, which the IOException catch does not handle.
          DefaultFontFamily localDefaultFontFamily = (DefaultFontFamily)((DefaultFontCollection)paramFontCollection).getOrCreateFamily(str1, bool);
          localDefaultFontFamily.setAlias(i, str2);
        }

      }

      IoUtils.closeQuietly(localBufferedReader);
      return true;
    }
    catch (IOException localIOException) {
      Log.e(TAG, "", localIOException);
      IoUtils.closeQuietly(localBufferedReader);
    }
    return false;
  }

  /**
   * Returns null for a null collection. Otherwise it returns the names of families whose
   * isSystemFont() is false, leaving out null names and Wingdings, MT Extra and Symbol, which are
   * three of the names symbolFallbackFiles writes.
   */
  public static String[] listStandardFamilies(FontCollection paramFontCollection) {
    if (paramFontCollection == null)
      return null;
    FontFamily3[] arrayOfFontFamily3 = ((DefaultFontCollection)paramFontCollection).getFamilies();
    List localList = new ArrayList();
    for (int i = 0; i < arrayOfFontFamily3.length; i++) {
      if (arrayOfFontFamily3[i].isSystemFont())
        continue;
      String str = arrayOfFontFamily3[i].getName();
      if ((str == null) || (str.equals("Wingdings")) || (str.equals("MT Extra")) || (str.equals("Symbol")))
        continue;
      localList.add(arrayOfFontFamily3[i].getName());
    }

    return (String[])localList.toArray(new String[localList.size()]);
  }

  /**
   * Returns null for a null collection. Otherwise it returns the names of families whose
   * isSystemFont() is true, except serif. Each of those families must have a non-null name.
   */
  public static String[] listCustomFamilies(FontCollection paramFontCollection) {
    if (paramFontCollection == null)
      return null;
    FontFamily3[] arrayOfFontFamily3 = ((DefaultFontCollection)paramFontCollection).getFamilies();
    List localList = new ArrayList();
    for (int i = 0; i < arrayOfFontFamily3.length; i++) {
      if ((!arrayOfFontFamily3[i].isSystemFont()) || (arrayOfFontFamily3[i].getName().equals("serif")))
        continue;
      localList.add(arrayOfFontFamily3[i].getName());
    }

    return (String[])localList.toArray(new String[localList.size()]);
  } 
  /**
   * Compares the text after the last dot, ignoring case. "Font.TTC" passes, "font.otf" does not,
   * and a name with no dot is compared as a whole.
   */
  static boolean isFontFileName(String paramString) {
  String str1 = paramString.substring(paramString.lastIndexOf(".") + 1);
  return (str1.equalsIgnoreCase("ttf")) || (str1.equalsIgnoreCase("ttc")); }

  /**
   * For each font name read from the given files, writes the name, a tab, the absolute path and
   * \r\n, then writes the Japanese and symbol entries. An IOException for one file is logged and
   * the next file is tried; any other exception ends the whole write at the outer catch.
   */
  private static void writeFontList(File[] paramArrayOfFile, Writer writer) {
    try {
      for (File localFile : paramArrayOfFile)
        if (!localFile.isDirectory())
        {
          // Files starting with wps_ are skipped. The wps_special files get their lines from the
          // symbolFallbackFiles loop below, under the mapped names.
          if (localFile.getName().startsWith("wps_"))
            continue;
          try
          {
            String[] arrayOfString = null;
            String str2 = localFile.getName().substring(localFile.getName().lastIndexOf(".") + 1);
            // A .ttf whose single-font read gives no name is tried as a collection. A .ttc that
            // yields no names is tried as a single font. So the file's contents can change which
            // reader produces the names.
            if (str2.equalsIgnoreCase("ttf"))
            {
              String str3 = TtfFontReader.readTtfFontName(localFile);
              if ((str3 == null) || (str3.length() == 0))
                arrayOfString = TtcFontReader.readTtcFontNames(localFile);
              else
                arrayOfString = new String[] { str3 };
            }
            else if (str2.equalsIgnoreCase("ttc"))
            {
              arrayOfString = TtcFontReader.readTtcFontNames(localFile);
              if ((arrayOfString == null) || (arrayOfString.length == 0))
              {
                String str4 = TtfFontReader.readTtfFontName(localFile);
                if ((str4 == null) || (str4.length() <= 0))
                  continue;
                arrayOfString = new String[] { str4 };
              }

            }

            // Files with any other extension leave arrayOfString null and are skipped.
            if ((arrayOfString == null) || (arrayOfString.length == 0))
              continue;
            String str1 = localFile.getAbsolutePath();
            for (int k = 0; k < arrayOfString.length; k++) {
              String str5 = arrayOfString[k];
              if ((str5 == null) || (str5.length() == 0))
                continue;
              writer.write(str5 + "\t" + str1 + "\r\n");
            }
          }
          catch (IOException localIOException)
          {
            Log.e(TAG, "", localIOException);
          }
        }
      // HashMap order decides the order of these lines. An entry is written only if ensureFontFile
      // returns a path to a non-empty file.
      if ((AppEnvironment.getStoragePath() != null) && (AppEnvironment.getStoragePath().startsWith("ja-JP")))
      {
        for (String str1 : japaneseFontFiles.keySet()) {
          String str3 = japaneseFontFiles.get(str1);

          String fontPath = ensureFontFile(str3);
          if (fontPath == null) {
            continue;
          }
          writer.write(str1 + "\t" + fontPath + "\r\n");
        }
      }
      // Written on every rebuild. Two names share each file, so ensureFontFile runs twice per
      // file, and with forceRefresh set it rebuilds the file both times.
      for (String str4 : symbolFallbackFiles.keySet()) {
        String str6 = symbolFallbackFiles.get(str4);

        String str5 = ensureFontFile(str6);
        if (str5 == null) {
          continue;
        }
        writer.write(str4 + "\t" + str5 + "\r\n");
      }
    } catch (IOException localIOException1) {
      Log.e(TAG, "", localIOException1);
    } catch (Exception localException) {
      Log.e(TAG, "", localException);
    }
  }
  /**
   * Returns the file's full path under the doc dir. The file is rebuilt from "custom/" entries
   * when it is missing, empty, or forceRefresh is set. Returns null when there is no loader, or
   * when the file is still missing or empty afterwards. Copy errors are logged and show up only
   * through that final check.
   */
  private static String ensureFontFile(String paramString) {
    if (AppEnvironment.getLoaderQ() == null) {
      return null;
    }
    String str1 = AppEnvironment.getDocDir() + paramString;
    File localFile = new File(str1);

    if ((!localFile.exists()) || (localFile.length() <= 0L) || (forceRefresh))
    {
      // The old file is removed before the parts are appended; otherwise the new data would follow
      // the old bytes.
      if (localFile.exists())
        localFile.delete();
      // Large fonts are shipped in parts that are appended to one file
      String[] arrayOfString = fontSplitParts.get(paramString);
      if (arrayOfString != null) {
        int i = arrayOfString.length; for (int j = 0; j < i; j++)
        {
          // For ipaexg.ttf this opens custom/ipaexg1.ttf through custom/ipaexg6.ttf in that order,
          // all into docDir + "ipaexg.ttf". A part that fails to open is printed and the loop goes
          // on with the next part.
          String str2 = "custom/" + arrayOfString[j];
          try {
            FileUtils.writeStreamToFile(str1, AppEnvironment.getLoaderQ().open(str2), true);
          }
          catch (IOException localIOException1) {
            localIOException1.printStackTrace();
          }
        }
      } else {
        try {
          FileUtils.copyStreamToFile(AppEnvironment.getLoaderQ().open("custom/" + paramString), str1);
        } catch (IOException localIOException2) {
          Log.e(TAG, "", localIOException2);
        }
      }
    }

    if ((!localFile.exists()) || (localFile.length() <= 0L)) {
      return null;
    }
    return str1;
  }

  /**
   * Each name is deleted from both the doc dir and the backup dir. A failure on one name is
   * logged, and the remaining names are still tried.
   */
  private static void deleteSymbolFontFiles() {
    String[] arrayOfString = symbolFontFiles;int i = arrayOfString.length; for (int j = 0; j < i; j++) { String str1 = arrayOfString[j];

      String str2 = AppEnvironment.getDocDir() + str1;
      String str3 = AppEnvironment.getBackupDir() + str1;
      try {
        File localFile1 = new File(str2);
        if (localFile1.exists())
          localFile1.delete();
        File localFile2 = new File(str3);
        if (localFile2.exists())
          localFile2.delete();
      }
      catch (Exception localException) {
        Log.e(TAG, "", localException);
      }
    }
  }

  /**
   * Fills the tables and TAG when the class is loaded, before any of its methods run.
   */
  static
  {
    TAG = FontListManager.class.getSimpleName();

    japaneseFontFiles = new HashMap();

    japaneseFontFiles.put("IPAexGothic", "ipaexg.ttf");
    japaneseFontFiles.put("IPAexMincho", "ipaexm.ttf");

    japaneseFontFiles.put("IPAGothic", "ipag.ttf");
    japaneseFontFiles.put("IPAPGothic", "ipagp.ttf");
    japaneseFontFiles.put("IPAMincho", "ipam.ttf");
    japaneseFontFiles.put("IPAPMincho", "ipamp.ttf");
    // This family shares ipagp.ttf with IPAPGothic, so both names point to the same file.
    japaneseFontFiles.put("ＭＳ Ｐゴシック", "ipagp.ttf");

    symbolFontFiles = new String[] { "wps_symbol.ttf", "wps_extra.ttf", "wps_wingdings.ttf" };

    symbolFallbackFiles = new HashMap();

    symbolFallbackFiles.put("WPS Special 1", "wps_special1.ttf");
    symbolFallbackFiles.put("Wingdings", "wps_special1.ttf");
    symbolFallbackFiles.put("WPS Special 2", "wps_special2.ttf");
    symbolFallbackFiles.put("MT Extra", "wps_special2.ttf");
    symbolFallbackFiles.put("WPS Special 3", "wps_special3.ttf");
    symbolFallbackFiles.put("Symbol", "wps_special3.ttf");

    // Only files listed here are built from parts. Any other name is copied from a single
    // "custom/" entry.
    fontSplitParts = new HashMap();

    String[] arrayOfString1 = { "ipaexg1.ttf", "ipaexg2.ttf", "ipaexg3.ttf", "ipaexg4.ttf", "ipaexg5.ttf", "ipaexg6.ttf" };
    fontSplitParts.put("ipaexg.ttf", arrayOfString1);

    String[] arrayOfString2 = { "ipaexm1.ttf", "ipaexm2.ttf", "ipaexm3.ttf", "ipaexm4.ttf", "ipaexm5.ttf", "ipaexm6.ttf", "ipaexm7.ttf", "ipaexm8.ttf" };
    fontSplitParts.put("ipaexm.ttf", arrayOfString2);

    String[] arrayOfString3 = { "ipag1.ttf", "ipag2.ttf", "ipag3.ttf", "ipag4.ttf", "ipag5.ttf", "ipag6.ttf" };
    fontSplitParts.put("ipag.ttf", arrayOfString3);

    String[] arrayOfString4 = { "ipagp1.ttf", "ipagp2.ttf", "ipagp3.ttf", "ipagp4.ttf", "ipagp5.ttf", "ipagp6.ttf" };
    fontSplitParts.put("ipagp.ttf", arrayOfString4);

    String[] arrayOfString5 = { "ipam1.ttf", "ipam2.ttf", "ipam3.ttf", "ipam4.ttf", "ipam5.ttf", "ipam6.ttf", "ipam7.ttf", "ipam8.ttf" };
    fontSplitParts.put("ipam.ttf", arrayOfString5);

    String[] arrayOfString6 = { "ipamp1.ttf", "ipamp2.ttf", "ipamp3.ttf", "ipamp4.ttf", "ipamp5.ttf", "ipamp6.ttf", "ipamp7.ttf", "ipamp8.ttf" };
    fontSplitParts.put("ipamp.ttf", arrayOfString6);
  }
}

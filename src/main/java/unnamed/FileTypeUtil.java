/*
 * Attaches format-specific parsers to a FileTypeDetector and supplies helpers for opening files,
 * zip packages and XML or office documents. Every init method follows one rule: it does nothing
 * when the detector is null or its slot is already filled. Otherwise it stores a new parser built
 * on the detector's file, or null when that path is missing or not a regular file. Stream-based
 * parsers get a stream from openFileStream. openZipFile chains openZipStream and
 * findContentTypesEntry. Failures are logged and returned as null rather than thrown, so every
 * caller must check results for null.
 */
package unnamed;

import cn.norvavio.base.log.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileTypeUtil
{
    /**
     * Passed as the tag of every Log.e call in this class.
     */
    private static final String TAG = null;

    /**
     * RandomAccessFile opens the file read-only and throws FileNotFoundException, an IOException,
     * when it cannot, so a missing file is logged here and yields null like a failed
     * DocumentCore.open.
     */
    public static OfficeDocument openOfficeFile(File file)
    {
        OfficeDocument officeDocument = null;
        try
        {
            officeDocument = DocumentCore.open(new RandomAccessFile(file, "r"));
        } catch (IOException eIo) {
            Log.e(TAG, "IOException:", eIo);
        }
        return officeDocument;
    }

    public static void initDocParser(FileTypeDetector detector)
    {
        // The early return keeps the first parser stored, so repeated calls never rebuild it. To
        // get a new parser for another file, the slot must first be set to null.
        if (((detector == null) || (detector.getDocParser() != null))) {
            return;
        }

        File file = detector.getFile();
        // A missing path or a directory clears the slot to null instead of leaving it unset.
        // Callers must check getDocParser() afterwards rather than assume a parser exists.
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setDocParser(null);
        }
        else {
            detector.setDocParser(new DocParser(file));
        }
    }

    public static void initDocxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getDocxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setDocxParser(null);
        }
        else {
            // DocxInfo receives the File itself, so opening and reading the file happen inside it
            // and no stream is held here.
            detector.setDocxParser(new DocxInfo(file));
        }
    }

    public static void initDotxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getDotxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setDotxParser(null);
        }
        else {
            detector.setDotxParser(new DotxParser(file));
        }
    }

    public static void initDocmParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getDocmParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setDocmParser(null);
        }
        else {
            detector.setDocmParser(new DocmParser(file));
        }
    }

    public static void initDotmParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getDotmParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setDotmParser(null);
        }
        else {
            detector.setDotmParser(new DotmParser(file));
        }
    }

    public static void initXlsParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getXlsParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setXlsParser(null);
        }
        else {
            // Binary workbooks get ExcelSheetInfo and the XML-based formats below get
            // ExcelXmlInfo. The two Excel slots are filled independently.
            detector.setXlsParser(new ExcelSheetInfo(file));
        }
    }

    public static void initXlsxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getXlsxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setXlsxParser(null);
        }
        else {
            detector.setXlsxParser(new ExcelXmlInfo(file));
        }
    }

    public static void initXltxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getXltxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setXltxParser(null);
        }
        else {
            detector.setXltxParser(new XltxParser(file));
        }
    }

    public static void initPptParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getPptParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setPptParser(null);
        }
        else {
            // As with the other File-based parsers, PptInfo opens the file itself. Only the MHT,
            // HTML, XML and PDF parsers are given a stream from this class.
            detector.setPptParser(new PptInfo(file));
        }
    }

    public static void initPptxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getPptxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setPptxParser(null);
        }
        else {
            detector.setPptxParser(new PptxInfo(file));
        }
    }

    public static void initPotxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getPotxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setPotxParser(null);
        }
        else {
            detector.setPotxParser(new PotxParser(file));
        }
    }

    public static void initPpsxParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getPpsxParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setPpsxParser(null);
        }
        else {
            detector.setPpsxParser(new PpsxParser(file));
        }
    }

    /**
     * Same rule, but it attaches an FormatProbe as the format probe instead of a
     * per-extension parser.
     */
    public static void initFormatProbe(FileTypeDetector detector) {
        if (((detector == null) || (detector.getFormatProbe() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setFormatProbe(null);
        }
        else {
            detector.setFormatProbe(new FormatProbe(file));
        }
    }

    public static void initMhtParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getMhtParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setMhtParser(null);
        }
        else {
            // The stream opened here is not closed in this method; it stays with the MhtParser
            // stored on the detector.
            detector.setMhtParser(new MhtParser(new BufferedInputStream(openFileStream(file))));
        }
    }

    public static void initHtmlParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getHtmlParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setHtmlParser(null);
        }
        else {
            detector.setHtmlParser(new HtmlParser(new BufferedInputStream(openFileStream(file))));
        }
    }

    public static void initXmlParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getXmlParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setXmlParser(null);
        }
        else {
            detector.setXmlParser(new XmlParser(new BufferedInputStream(openFileStream(file))));
        }
    }

    public static void initPdfParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getPdfParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setPdfParser(null);
        }
        else {
            // The pushback buffer lets PdfParser unread up to 512 bytes it has already read from
            // the file stream.
            detector.setPdfParser(new PdfParser(new PushbackInputStream(openFileStream(file), 512)));
        }
    }

    public static void initCsvParser(FileTypeDetector detector) {
        if (((detector == null) || (detector.getCsvParser() != null))) {
            return;
        }

        File file = detector.getFile();
        if ((file == null) || (!file.exists()) || (!file.isFile())) {
            detector.setCsvParser(null);
        }
        else {
            // CsvParser takes the File, like the office parsers, rather than a stream.
            detector.setCsvParser(new CsvParser(file));
        }
    }

    /**
     * Uses the text after the last dot anywhere in the string, lowercased. "Report.DOCX" gives
     * "docx"; with no dot lastIndexOf is -1, so the whole string is returned, e.g. "README" gives
     * "readme". A null name throws NullPointerException.
     */
    public static String getFileExtension(String fileName)
    {
        String extension = fileName.substring(fileName.lastIndexOf('.') + 1);
        return extension.toLowerCase();
    }

    /**
     * An entry that the archive lacks comes back as null rather than an exception, so callers can
     * probe optional package parts.
     */
    public static OfficeEntry openPackagePart(String entryPath, PackageArchive packageArchive)
    {
        OfficeEntry packagePart = null;
        try {
            packagePart = packageArchive.getEntry(entryPath);
        } catch (FileNotFoundException eFnf) {
            String str = "no such entry: " + entryPath;
            Log.trace();
        }
        return packagePart;
    }

    /**
     * A file that cannot be opened yields null after logging. openZipStream and openZipFile pass
     * that null on, so a caller that wraps the result must check it first.
     */
    public static FileInputStream openFileStream(File file)
    {
        FileInputStream stream = null;
        file.exists();
        file.isFile();
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException eFnf) {
            Log.e(TAG, "FileNotFoundException", eFnf);
        }
        return stream;
    }

    public static ZipInputStream openZipStream(File file)
    {
        FileInputStream fileInputStream = openFileStream(file);

        // A null file stream gives a null zip stream, never a ZipInputStream over nothing.
        return fileInputStream == null ? null : new ZipInputStream(fileInputStream);
    }

    // Returns the zip stream positioned after "[Content_Types].xml", or null if there is none.
    public static ZipInputStream openZipFile(File file) {
        ZipInputStream zipStream = openZipStream(file);
        // When the entry is absent, findContentTypesEntry has consumed every entry, so the stream
        // is of no further use and is closed before returning null.
        if ((zipStream != null) && (findContentTypesEntry(zipStream) == null)) {
            try {
                zipStream.close();
            } catch (IOException eIo) {
                Log.e(TAG, "IOException: ", eIo);
            }
            return null;
        }
        // This also returns null when openZipStream could not open the file.
        return zipStream;
    }

    /**
     * Reads entries in archive order until one is named exactly "[Content_Types].xml". The match
     * is case-sensitive and on the full entry name, so a file of that name inside a folder does
     * not count. The end of the archive or a read error ends the scan with null.
     */
    private static ZipEntry findContentTypesEntry(ZipInputStream zipStream) {
        ZipEntry contentTypesEntry = null;
        if (zipStream != null) {
            do {
                try {
                    // getNextEntry moves the stream to the start of that entry's data. When the
                    // loop stops on a match, reads from the stream return the content-types XML.
                    contentTypesEntry = zipStream.getNextEntry();
                } catch (IOException eIo) {
                    Log.e(TAG, "IOException: ", eIo);
                    contentTypesEntry = null;
                }
                if (contentTypesEntry == null) {
                    contentTypesEntry = null;
                    break;
                }

                String entryName = contentTypesEntry.getName();
                if ((entryName != null) && ("[Content_Types].xml".equals(entryName)))
                    break;
            }
            while (true);
        }
        return contentTypesEntry;
    }

    /**
     * A new XmlParser is made for each call, so no parser state carries between documents. The
     * input stream is neither closed nor reset here.
     */
    public static XmlDocument parseXmlDocument(InputStream inputStream) {
        XmlDocument document = null;
        XmlParser parser = new XmlParser();
        try {
            document = parser.parse(inputStream);
        } catch (XmlException eDocument) {
            Log.e(TAG, "DocumentException:", eDocument);
        } catch (Exception e) {
            Log.e(TAG, "Exception:", e);
        }

        return document;
    }

    /**
     * DocumentCore reads from the caller's stream, which stays open after this returns. An
     * IOException is logged and gives null.
     */
    public static OfficeDocument readOfficeDocument(InputStream stream)
    {
        OfficeDocument document = null;
        try {
            document = DocumentCore.read(stream);
        } catch (IOException eIo) {
            Log.e(TAG, "IOException:", eIo);
        }
        return document;
    }
}

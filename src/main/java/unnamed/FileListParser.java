/*
 * Parses an xLive file-listing XML stream into CloudFileItem entries with Android SAX listeners,
 * all attached to one root before parsing starts. A single item f is filled field by field as each
 * child of a file element closes. When the file element itself ends, an entry is added to the
 * result and f is reset, so values from one file do not leak into the next. The root's result
 * attribute is recorded as parsing begins. After the whole stream is read, any status other than
 * FSE_OK is thrown, and any exception during parsing becomes FSE_NETWORK_ERROR.
 */
package unnamed;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public final class FileListParser extends ListParserBase
{
    public static List<CloudFileItem> parseFileList(InputStream response)
            throws CloudException
    {
        final CloudFileItem f = new CloudFileItem();
        final FileListResult result = new FileListResult();

        RootElement root = new RootElement("xLive");
        root.setStartElementListener(new StartElementListener()
        {
            @Override
            public void start(Attributes attributes)
            {
                String resultStr = attributes.getValue("result");

                // A missing result attribute gives null, which lookupResult maps to FSE_ERROR, so
                // the listing fails after parsing.
                result.lastResult = ResultParser.lookupResult(resultStr);
            }
        });

        // file
        Element file = root.getChild("file");
        file.setEndElementListener(new EndElementListener()
        {
            @Override
            public void end()
            {
                // The extension is lowered only here, once both the name and the type of the file
                // are known, whatever their order; for example "Report.PDF" becomes "Report.pdf",
                // and a dotless "README" becomes "README.".
                if (f.owner == CloudItemType.FILE)
                    f.name = FileNames.lowerCaseExtension(f.name);

                // The entry is taken before reset because f goes on to collect the next file's
                // fields.
                result.files.add(f.copyBasic());

                f.reset();
            }
        });

        // parentId
        Element parentId = file.getChild("parentId");
        parentId.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                f.parentId = text;
                // A missing or empty parentId is stored as "__HOME__"; fileId below gets the same
                // fallback.
                if (text == null || text.length() == 0)
                    f.parentId = "__HOME__";
            }
        });

        // name
        Element name = file.getChild("name");
        name.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                f.name = text;
            }
        });

        // fileId
        Element fileId = file.getChild("fileId");
        fileId.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                f.fileId = text;
                if (text == null || text.length() == 0)
                    f.fileId = "__HOME__";
            }
        });

        // type
        Element type = file.getChild("type");
        type.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                // Text other than the three known values leaves owner as reset left it, and the
                // entry is still added.
                if (text != null && text.length() != 0)
                {
                    if (text.equals("folder"))
                        f.owner = CloudItemType.FOLDER;
                    else if (text.equals("file"))
                        f.owner = CloudItemType.FILE;
                    else if (text.equals("deleted"))
                        f.owner = CloudItemType.DELETED;
                }
            }
        });

        // size
        Element size = file.getChild("size");
        size.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                // Empty or non-numeric text makes parseInt throw; the catch around the parse turns
                // that into FSE_NETWORK_ERROR.
                if (text != null)
                    f.size = Integer.parseInt(text);
            }
        });

        // sha1
        Element sha1 = file.getChild("sha1");
        sha1.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                f.contentHash = text;
            }
        });

        // modTime
        Element modTime = file.getChild("modTime");
        modTime.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                // parseDate returns null for text not in "yyyy-MM-dd HH:mm:ss" form, so a
                // malformed time leaves modifiedTime null without failing.
                if (text != null && text.length() != 0)
                    f.modifiedTime = XmlUtils.parseDate(text);
            }
        });

        // fileVer
        Element fileVer = file.getChild("fileVer");
        fileVer.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                if (text != null && text.length() != 0)
                    f.version = text;
            }
        });

        try
        {
            Xml.parse(response, Xml.Encoding.UTF_8, root.getContentHandler());
        }
        catch (Exception e)
        {
            // Every exception, from the parser or from a listener, is reported as this one code,
            // and its cause is dropped.
            throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR);
        }

        // Checked only after the full parse, so files already collected are discarded when the
        // status is not FSE_OK.
        if (result.lastResult != CloudErrorCode.FSE_OK)
            throw new CloudException(result.lastResult);

        return result.files;
    }

    /**
     * A sub class used to hold result & related objects in processing.
     */
    public static final class FileListResult extends OperationResultHolder
    {
        public List<CloudFileItem> files = new ArrayList<CloudFileItem>();
    }
}

/*
 * Parses an xLive shared-file listing XML stream into SharedFile entries with Android SAX
 * listeners. It follows the same flow as the plain file list, with two additions: a file-level
 * userId and nested sharer elements. Two reusable buffers carry the state: f for the current file
 * and s for the current sharer. When a sharer element closes, a copy of s joins f.sharers; when a
 * file element closes, a copy of f, sharers included, joins the result and f is reset. The result
 * attribute is checked only after the whole stream is parsed.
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

public final class SharedFileListParser extends ListParserBase
{
    /**
     * Returns entries in document order; a non-FSE_OK status or any parse exception is thrown as
     * CloudException.
     */
    public static List<SharedFile> parseSharedFileList(InputStream response)
            throws CloudException
    {
        // Reused for every file; reset after each file clears its fields and its sharers.
        final SharedFile f = new SharedFile();
        final SharedFileListResult result = new SharedFileListResult();

        RootElement root = new RootElement("xLive");
        root.setStartElementListener(new StartElementListener()
        {
            @Override
            public void start(Attributes attributes)
            {
                String resultStr = attributes.getValue("result");

                // A missing result attribute maps to FSE_ERROR through lookupResult.
                result.lastResult = ResultParser.lookupResult(resultStr);
            }
        });

        // file
        Element file = root.getChild("file");

        // parentId
        Element parentId = file.getChild("parentId");
        parentId.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                f.parentId = text;
                // Empty or missing parentId and fileId both fall back to HOME_ID from the base
                // class.
                if (text == null || text.length() == 0)
                    f.parentId = HOME_ID;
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
                    f.fileId = HOME_ID;
            }
        });

        // type
        Element type = file.getChild("type");
        type.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                // Unknown type text leaves owner unchanged from the reset.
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
                // Non-numeric or empty size text throws here and surfaces as FSE_NETWORK_ERROR.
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
                // A time that parseDate cannot read leaves modifiedTime null.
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

        // userId
        Element userId = file.getChild("userId");
        userId.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                // An empty userId leaves userid null: reset clears it after each file.
                if (text != null && text.length() != 0)
                    f.userid = text;
            }
        });

        // sharer
        Element sharer = file.getChild("sharer");
        // One sharer buffer, shared by every sharer element of every file in the stream.
        final Sharer s = new Sharer();

        // nickname
        Element nickname = sharer.getChild("nickname");
        nickname.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                s.nickname = text;
            }
        });

        // right
        Element right = sharer.getChild("right");
        right.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                s.right = text;
            }
        });

        // userId
        Element sharerUserId = sharer.getChild("userId");
        // Registered on sharer, so only a userId nested in a sharer lands here; the file's own
        // userId goes to the listener above.
        sharerUserId.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                s.userId = text;
            }
        });

        // email
        Element email = sharer.getChild("email");
        email.setEndTextElementListener(new EndTextElementListener()
        {
            @Override
            public void end(String text)
            {
                s.email = text;
            }
        });

        sharer.setEndElementListener(new EndElementListener()
        {
            @Override
            public void end()
            {
                // Only a sharer with a userId is added, and the four fields of s are cleared only
                // in that case.
                if (s.userId != null)
                {
                    // A copy is added because s is cleared and refilled for the next sharer.
                    f.sharers.add(s.copy());
                    s.userId = null;
                    s.right = null;
                    s.nickname = null;
                    s.email = null;
                }
            }
        });

        file.setEndElementListener(new EndElementListener()
        {
            @Override
            public void end()
            {
                // Lowered here once name and type are both known; "Photo.JPG" becomes "Photo.jpg".
                if (f.owner == CloudItemType.FILE)
                    f.name = FileNames.lowerCaseExtension(f.name);

                // copy duplicates each sharer into a new list, so the reset below, which clears
                // f.sharers, leaves this entry's sharers intact.
                result.files.add(f.copy());

                f.reset();
            }
        });

        try
        {
            Xml.parse(response, Xml.Encoding.UTF_8, root.getContentHandler());
        }
        catch (Exception e)
        {
            // Listener exceptions, such as a bad size, are reported with this same code.
            throw new CloudException(CloudErrorCode.FSE_NETWORK_ERROR);
        }

        // Files collected before this check are dropped when the status is not FSE_OK.
        if (result.lastResult != CloudErrorCode.FSE_OK)
            throw new CloudException(result.lastResult);

        return result.files;
    }

    /**
     * A sub class used to hold result & related objects in processing.
     */
    public static final class SharedFileListResult extends OperationResultHolder
    {
        /**
         * Filled by the file end listener in document order.
         */
        public List<SharedFile> files = new ArrayList<SharedFile>();
    }
}

/*
 * Parses the XML of one zip entry with SAX into a list of XmlEntry objects. The list is kept, and
 * later calls return it without parsing again as long as it is non-empty. Both parse methods
 * normalize the entry name, turn off external general and parameter entities on the parser
 * factory, and give the list and name to a handler that fills the list. The mapped variant also
 * passes the caller's map. Configuration, parse and I/O errors are printed and swallowed, so
 * callers get whatever entries were added before the failure, which may be none.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class XmlEntryReader
{
    ZipEntry entry;
    List<XmlEntry> entries;
    ZipFile zipFile;

    public XmlEntryReader(ZipEntry entry, ZipFile zipFile)
    {
        this.entry = entry;
        this.zipFile = zipFile;
        // The list is created once here and then filled in place by the parse handler.
        entries = new ArrayList<XmlEntry>();
    }

    private InputStream getInputStream(ZipEntry entry)
        throws IOException
    {
        return zipFile.getInputStream(entry);
    }

    public final List<XmlEntry> parseEntries()
    {
        // The cache check is just emptiness, so an entry that parses to no items is parsed again
        // on every call.
        if(entries.size() == 0)
            try
            {
                String name = entry.getName();
                // A name that does not start with "[" gets a leading slash, so "ppt/slide1.xml"
                // becomes "/ppt/slide1.xml".
                if(!name.startsWith("["))
                    name = "/" + name;
                EntryParser entryparser = new EntryParser();
                InputStream inputstream = getInputStream(entry);
                List<XmlEntry> list = entries;
                SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
                // With these features off, the parser does not load external entities that the
                // document references.
                disableFeature(saxparserfactory, "http://xml.org/sax/features/external-general-entities");
                disableFeature(saxparserfactory, "http://xml.org/sax/features/external-parameter-entities");
                try
                {
                    saxparserfactory.newSAXParser().parse(inputstream, entryparser.new Handler(list, name));
                }
                catch(ParserConfigurationException parserconfigurationexception)
                {
                    parserconfigurationexception.printStackTrace();
                }
                catch(SAXException saxexception)
                {
                    saxexception.printStackTrace();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
                finally
                {
                    // The outer catch covers both the stream opening and this close.
                    inputstream.close();
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        return entries;
    }

    /**
     * If the factory rejects a feature, the error is printed and parsing goes ahead with that
     * feature's default.
     */
    private static void disableFeature(SAXParserFactory factory, String feature)
    {
        try
        {
            factory.setFeature(feature, false);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Follows the same flow as parseEntries, but the handler also receives the caller's map, and
     * the elapsed time can be logged.
     */
    public final List<XmlEntry> parseEntriesWithMap(HashMap<String, XmlEntry> hashmap)
    {
        if(entries.size() == 0)
            try
            {
                String name = entry.getName();
                if(!name.startsWith("["))
                    name = "/" + name;
                MappedEntryParser mappedentryparser = new MappedEntryParser();
                InputStream inputstream = getInputStream(entry);
                List<XmlEntry> list = entries;
                // The start time is taken before the factory is set up, so the logged time covers
                // configuration, parsing and closing the stream.
                long startTime = System.currentTimeMillis();
                SAXParserFactory saxparserfactory = SAXParserFactory.newInstance();
                disableFeature(saxparserfactory, "http://xml.org/sax/features/external-general-entities");
                disableFeature(saxparserfactory, "http://xml.org/sax/features/external-parameter-entities");
                try
                {
                    saxparserfactory.newSAXParser().parse(inputstream, mappedentryparser.new Handler(list, name, hashmap));
                }
                catch(ParserConfigurationException parserconfigurationexception)
                {
                    parserconfigurationexception.printStackTrace();
                }
                catch(SAXException saxexception)
                {
                    saxexception.printStackTrace();
                }
                catch(IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
                finally
                {
                    inputstream.close();
                }
                // The timing is logged only when the flag is on, and it consists of the entry name
                // and the elapsed milliseconds. If opening the stream throws, nothing is logged.
                if(Document.timingEnabled)
                    PlatformLog.debug("jiexitime", "\u89e3\u6790 " + name + ": " + String.valueOf(System.currentTimeMillis() - startTime));
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        return entries;
    }
}

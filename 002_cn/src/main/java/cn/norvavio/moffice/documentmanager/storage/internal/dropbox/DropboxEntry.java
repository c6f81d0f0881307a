package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import java.io.File;
import java.util.Date;

import unnamed.DropboxException;
import unnamed.DropboxSession.Entry;

/**
 * Pairs a metadata entry with the time this wrapper was built.
 */
public final class DropboxEntry
{

    public DropboxEntry(Entry entry)
        throws DropboxException
    {
        metadata = null;
        loadTime = null;
        metadata = entry;
        loadTime = new Date();
    }

    public final String getName()
    {
        String s;
        // A missing metadata entry, a null name and an empty name all give File.separator, so the
        // result is never null or empty.
        if (metadata == null)
           s = File.separator; 
        else 
           if (metadata.getFileName() == null)
               s = File.separator;
        else 
           if ("".equals(metadata.getFileName()))
               s = File.separator;
        else 
           s = metadata.getFileName();


        return s;
    }

    public final String getPath()
    {
        String s;
        if (metadata == null)
           s = File.separator; 
        else 
           s = metadata.path;

        return s;
    }

    public final Date getModifiedTime()
    {
        Date result;
        // With no metadata the current time is returned, so the value differs from call to call.
        if (metadata == null)
           result = new Date(); 
        else 
           result = new Date(metadata.modified);

        return result;
    }

    public Entry metadata;
    public Date loadTime;
}

/*
 * Wraps one Dropbox API Entry together with the time it was wrapped, and gives fallback values
 * when there is no entry. getName and getPath then return File.separator, and getModifiedTime
 * returns the current time, so a null entry reads like the root folder.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.dropbox;

import java.io.File;
import java.util.Date;

import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.exception.DropboxException;

public final class DropboxEntry
{

    public DropboxEntry(Entry entry)
        throws DropboxException
    {
        metadata = null;
        loadTime = null;
        // Both fields are first set to null and then overwritten, so the result holds just the
        // given entry and a loadTime of now.
        metadata = entry;
        loadTime = new Date();
    }

    public final String getName()
    {
        String s;
        // A missing entry, a null fileName and an empty fileName all give File.separator; only a
        // non-empty name is returned as is.
        if (metadata == null)
           s = File.separator; 
        else 
           if (metadata.fileName() == null)
               s = File.separator;
        else 
           if ("".equals(metadata.fileName()))
               s = File.separator;
        else 
           s = metadata.fileName();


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
        if (metadata == null)
           result = new Date(); 
        else 
           result = new Date(metadata.modified);

        return result;
    }

    public Entry metadata;
    public Date loadTime;
}

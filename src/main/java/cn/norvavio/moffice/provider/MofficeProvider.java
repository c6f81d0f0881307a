/*
 * A content provider that answers only the copy URI, as a text stream; delete, update, insert,
 * query, getType and onCreate do nothing and return 0, null or false. getStreamTypes matches the
 * URI and filters the caller's MIME pattern against TextClipWriter's clip description.
 * openTypedAssetFile takes the first matching type and has TextClipWriter write the data into a
 * pipe.
 */
package cn.norvavio.moffice.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

import unnamed.TextClipWriter;

public class MofficeProvider extends ContentProvider {
    public static final Uri copyUri = Uri.parse("content://jp.velberia.officekdrive.provider/copy");
    private static final int COPY = 0;
    private static final UriMatcher uriMatcher;

    static {
        // The -1 passed here is the code for the root URI, so any URI other than the copy path
        // matches no case below and gets no types.
        uriMatcher = new UriMatcher(-1);
        // Code 0 is the same value as COPY, which getStreamTypes switches on.
        uriMatcher.addURI("jp.velberia.officekdrive.provider", "copy", 0);
    }

    public int delete(Uri uri, String selection, String[] selectarg) {
        return 0;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    public boolean onCreate() {
        return false;
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String s, Bundle bundle) throws FileNotFoundException {
        String[] types = getStreamTypes(uri, s);
        if (types != null && types.length > 0) {
            // A length of -1 marks the stream as of unknown size, so the reader reads until the
            // pipe is closed.
            return new AssetFileDescriptor(openPipeHelper(uri, types[0], bundle, null, new TextClipWriter()), 0, -1);
        }
        return null;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectarg, String sort) {
        return null;
    }

    public String[] getStreamTypes(Uri uri, String mimetypes) {
        String[] mTypes = null;
        switch (uriMatcher.match(uri)) {
            case COPY:
                // filterMimeTypes returns null when no type matches, and openTypedAssetFile then
                // returns null.
                mTypes = TextClipWriter.sClipDescription.filterMimeTypes(mimetypes);
                break;
        }
        return mTypes;
    }

    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectarg) {
        return 0;
    }
}

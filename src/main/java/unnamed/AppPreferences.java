/*
 * Stores string preferences in an in-memory HashMap that is loaded lazily from a Java-serialized
 * file named "AppPersistence" in app-private storage. Each call to get, getInt and set first calls
 * loadCache, so the first access reads the file and later accesses use the map. flush writes the
 * whole map back and drops it, so the next access reloads from disk. The nested FileStorage class
 * does the file I/O and swallows every error: load returns null on failure, and save gives up
 * without telling the caller.
 */
package unnamed;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class AppPreferences
{
    public Context context;
    protected FileStorage storage;

    /**
     * A null value means "not loaded yet"; loadCache fills it on first use and flush sets it back
     * to null.
     */
    protected HashMap<String, String> cache = null;

    public AppPreferences(Context context)
    {
        this.context = context;
        this.storage = new FileStorage(context);
    }

    public final String get(String key)
    {
        loadCache();
        return cache.get(key);
    }

    /**
     * Returns defaultValue when the key is absent, because Integer.parseInt(null) throws
     * NumberFormatException, and also when the value is not a decimal int: "42" gives 42, while
     * "abc" or "99999999999" gives the default.
     */
    public final int getInt(String key, int defaultValue)
    {
        loadCache();
        String str = cache.get(key);

        int value = defaultValue;
        try
        {
            value = Integer.parseInt(str);
        }
        catch (NumberFormatException ex)
        {
        }

        return value;
    }

    protected void loadCache()
    {
        if (cache != null)
        {
            return;
        }
        // load returns null for a missing, unreadable or incompatible file, and that null is
        // replaced by an empty map below, so a first run starts with no keys; the cast is
        // unchecked.
        cache = (HashMap) storage.load("AppPersistence");
        if (cache == null)
        {
            cache = new HashMap<String, String>();
        }
    }

    public void flush()
    {
        storage.save("AppPersistence", cache);
        // Dropping the map makes the next get or set reload it from the file just written.
        cache = null;
    }

    public final void set(String key, String value)
    {
        loadCache();
        cache.put(key, value);
    }

    public static final class FileStorage
    {
        private Context context;

        public FileStorage(Context ctx)
        {
            context = ctx;
        }

        /**
         * Opening with MODE_PRIVATE replaces any earlier content, so the file holds only the last
         * object written; any exception is swallowed, and the caller cannot tell whether the write
         * happened.
         */
        public final void save(String filename, Object obj)
        {
            FileOutputStream outStream = null;
            ObjectOutputStream oos = null;

            try
            {
                outStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(outStream);
                oos.writeObject(obj);
            }
            catch (Exception ex)
            {
            }
            finally
            {
                //Always close the streams to avoid leaks
                if (oos != null)
                {
                    try
                    {
                        oos.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }

                if (outStream != null)
                {
                    try
                    {
                        outStream.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }

            }
        }

        /**
         * Opens the file only to test that it is there: a FileNotFoundException means false, and
         * the stream is closed at once in the finally block.
         */
        public final boolean exists(String filename)
        {
            FileInputStream inStream = null;

            try
            {
                inStream = context.openFileInput(filename);

                return true;
            }
            catch (FileNotFoundException ex)
            {
                return false;
            }
            finally
            {
                //Always close the streams to avoid leaks
                if (inStream != null)
                {
                    try
                    {
                        inStream.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }
            }
        }

        /**
         * Returns the single object read from the file, or null on any failure, including a
         * missing file, an I/O error or a class that cannot be resolved.
         */
        public final Object load(String filename)
        {
            FileInputStream inStream = null;
            ObjectInputStream ios = null;
            Object obj = null;

            try
            {
                inStream = context.openFileInput(filename);
                ios = new ObjectInputStream(inStream);
                obj = ios.readObject();
            }
            catch (Exception ex)
            {
            }
            finally
            {
                //Always close the streams to avoid leaks
                if (ios != null)
                {
                    try
                    {
                        ios.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }

                if (inStream != null)
                {
                    try
                    {
                        inStream.close();
                    }
                    catch (IOException ex)
                    {
                    }
                }

            }

            return obj;
        }
    }
}

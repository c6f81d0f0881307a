/*
 * Wires an activity into Android Beam. On API 14+ it registers push-complete and NDEF-message
 * callbacks; on API 16+ it also registers a URI callback that copies subclass-supplied files into
 * a beam folder on external storage and returns file URIs for them. A copy is skipped when the
 * folder's newest file has the same SHA-1; otherwise a free name is chosen. A FileObserver on the
 * same folder opens each file moved into it with a view intent, and onResume and onPause start and
 * stop it. When no URIs result, beamMessage holds an application-record message that the NDEF
 * callback returns.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TreeMap;

public abstract class BeamHelper
{
  /**
   * Ends in a slash so file names can be appended directly.
   */
  private static final String beamDir = Environment.getExternalStorageDirectory().getPath() + "/beam/";
  protected final Activity activity;
  /**
   * Null until a URI callback ends without URIs; then it holds an application record naming this
   * package.
   */
  private NdefMessage beamMessage;
  private SimpleDateFormat dateFormat;
  private NfcAdapter nfcAdapter;
  private FileWatcher fileWatcher;

  /**
   * Each early return leaves later fields null. Below API 14, or with no NFC adapter, nothing is
   * registered; below API 16, neither the watcher nor the URI callback is set.
   */
  public BeamHelper(Activity paramActivity)
  {
    activity = paramActivity;
    dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      return;
    nfcAdapter = NfcAdapter.getDefaultAdapter(paramActivity);
    if (nfcAdapter == null)
      return;
    nfcAdapter.setOnNdefPushCompleteCallback(new PushCompleteCallback(), paramActivity, new Activity[] {paramActivity });
    nfcAdapter.setNdefPushMessageCallback(new NdefMessageCallback(), activity, new Activity[] { activity });
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
      return;
    // ensureBeamDir builds the watcher itself when it has to create the folder, so both outcomes
    // leave a watcher in place.
    if (ensureBeamDir())
      fileWatcher = new FileWatcher();
    nfcAdapter.setBeamPushUrisCallback(new BeamUriCallback(), activity);
  }

  /**
   * Returns true only if the folder already existed. Otherwise it creates the folder, replaces the
   * watcher with a new one on it and returns false, which createBeamUris takes as a cue to start
   * watching.
   */
  private boolean ensureBeamDir()
  {
    File beamFile = new File(beamDir);
    if (!beamFile.exists())
    {
      beamFile.mkdirs();
      fileWatcher = new FileWatcher();
      return false;
    }
    return true;
  }

  /**
   * Streams the file through SHA-1 in 5 MB reads and returns the digest as uppercase hex, or null
   * when SHA-1 is unavailable. The stream is closed on every path, and an OutOfMemoryError from
   * the large buffer is logged and rethrown.
   */
  private String computeSha1(String localPath)
    throws OutOfMemoryError, IOException
  {
    File localFile = new File(localPath);
    FileInputStream localFileInputStream = new FileInputStream(localFile);
  
      try
      {
        MessageDigest localMessageDigest = MessageDigest.getInstance("SHA-1");
        byte[] arrayOfByte = new byte[5242880];
        
	while (true)
        {
          int i = localFileInputStream.read(arrayOfByte);
          // read returns -1 at end of file, which ends the loop.
          if (i <= 0)
            break;
          localMessageDigest.update(arrayOfByte, 0, i);
        }
        
	return(toHex(localMessageDigest.digest()));
        } catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
        {
          localNoSuchAlgorithmException.printStackTrace();
	  return null;
        } catch (OutOfMemoryError localOutOfMemoryError)
        {
          localOutOfMemoryError.printStackTrace();
	  throw localOutOfMemoryError;
        } finally
        {
          localFileInputStream.close();
        }
  }

  /**
   * Each byte yields two digits, high nibble first. Masking with 0xF drops sign-extended bits, so
   * byte -89 (0xA7) gives 10 and 7, that is "A7".
   */
  private static String toHex(byte[] paramArrayOfByte)
  {
    char[] arrayOfChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;

    for (int j = 0; j < paramArrayOfByte.length; j++)
    {
      localStringBuffer.append(arrayOfChar[(0xF & paramArrayOfByte[i] >> 4)]);
      localStringBuffer.append(arrayOfChar[(0xF & paramArrayOfByte[i])]);
      i++;
    }
    
    return localStringBuffer.toString();
  }

  protected abstract String[] getPayloadStrings();

  /**
   * A null array yields no URIs, and null entries in it are skipped.
   */
  protected abstract BeamFile[] getBeamFiles();

  protected abstract void hideProgress();

  protected abstract void onBeamComplete(NfcEvent paramNfcEvent);

  protected abstract void resetBeamFlag();

  /**
   * Storing the new intent lets the next onResume read its NDEF extras.
   */
  public final void onNewIntent(Intent paramIntent)
  {
    activity.setIntent(paramIntent);
  }

  public final void onPause()
  {
    if (fileWatcher != null)
      fileWatcher.stopWatching();
  }

  /**
   * Decodes the payload of each record in the first received NDEF message with the platform
   * charset. Then it restarts the watcher, recreating the folder first if it is gone.
   */
  public final void onResume()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      Parcelable[] receivedParcelable = activity.getIntent()
        .getParcelableArrayExtra("android.nfc.extra.NDEF_MESSAGES");
	
      if (receivedParcelable != null)
      {
        NdefMessage receivedMessage = (NdefMessage)receivedParcelable[0];
	String[] payloadStrings = new String[receivedMessage.getRecords().length];
	
	for (int j = 0; j < receivedMessage.getRecords().length; j++)
          payloadStrings[j] = new String(receivedMessage.getRecords()[j].getPayload());
      }
    }
    
    // ensureBeamDir swaps in a fresh watcher when the folder had to be recreated, so startWatching
    // acts on the current one.
    if (fileWatcher != null)
    {
      ensureBeamDir();
      fileWatcher.startWatching();
    }
  }

  /**
   * path locates the source file; name supplies the base name and extension for the copy.
   */
  public final class BeamFile
  {
    String path;
    String name;

    /**
     * name is the text after the last slash, so "/sdcard/a/report.doc" gives "report.doc"; a path
     * without a slash leaves name null.
     */
    public BeamFile(String filePath)
    {
      path = filePath;
      if ((path != null) && (path.lastIndexOf("/") != -1))
        name = path.substring(1 + path.lastIndexOf("/"), path.length());
    }

    public BeamFile(String fileName, String filePath)
    {
      name = fileName;
      path = filePath;
    }
  }

  final class BeamUriCallback
    implements NfcAdapter.CreateBeamUrisCallback
  {
    private BeamUriCallback()
    {
    }

    /**
     * Copies each source into the beam folder and collects file URIs. A missing source aborts the
     * whole call: it hides progress, clears the beam flag, sets the fallback message and returns
     * null.
     */
    public final Uri[] createBeamUris(NfcEvent paramNfcEvent)
    {
      // Starts watching only when the folder was just created, since that fresh watcher is not
      // running yet.
      if (!ensureBeamDir())
        fileWatcher.startWatching();
      Uri[] arrayOfUri = null;
      BeamHelper.BeamFile[] beamFiles = getBeamFiles();
      ArrayList<Uri> localArrayList = new ArrayList<Uri>();
      // Failures are caught per file, so the remaining files are still processed.
      for (int i = 0; (beamFiles != null) && (i < beamFiles.length); i++)
	 if (beamFiles[i] != null)
          try
          {
            if (!new File(beamFiles[i].path).exists())
            {
              hideProgress();
              resetBeamFlag();
              beamMessage = new NdefMessage(new NdefRecord[] { NdefRecord.createApplicationRecord(activity.getPackageName()) });
              return arrayOfUri;
            }

            // newest file already in the beam folder
            String existingHash = null;
            // Keyed by modification time so lastKey gives the newest entry; files with equal times
            // replace each other, keeping the one listed last.
            TreeMap<Long, File> sortedFiles = new TreeMap<Long, File>();
            File existingPath = new File(beamDir);
            if (existingPath.exists())
            {
              File[] existingFiles = existingPath.listFiles();
              if ((existingFiles != null) && (existingFiles.length != 0))
                {
		for (int j = 0; j < existingFiles.length; j++)
		   sortedFiles.put(existingFiles[j].lastModified(), existingFiles[j]);
	          existingHash = sortedFiles.get(sortedFiles.lastKey()).getPath();
                }
            }
            // reuse it when the content is the same
            if (existingHash != null)
            {
              // Matching content reuses the existing copy rather than making another.
              String sha1 = computeSha1(beamFiles[i].path);
              if ((sha1 != null) && (sha1.equals(computeSha1(existingHash))))
                {
                  localArrayList.add(Uri.fromFile(new File(existingHash)));
                  continue;
                }
            }

            String fileName = null;
            // The name is split at its last '.'. For example, "report.v2.doc" gives base
            // "report.v2" and extension ".doc". A name without a dot gets an empty extension. A
            // null name throws on the next line; the catch below then skips that file.
            if (beamFiles[i].name.lastIndexOf(".") != -1)
              fileName = beamFiles[i].name.substring(0, beamFiles[i].name.lastIndexOf("."));
            String fileExtension = beamFiles[i].name.lastIndexOf(".") != -1 ? beamFiles[i].name.substring(beamFiles[i].name.lastIndexOf("."), beamFiles[i].name.length()) : "";
            String outputPath;
            int k;

	    // Only base names matching the pattern keep their own name. Others, and names without a
	    // dot, become "Beamfile" plus the yyyyMMddHHmmssSSS time and the extension.
	    if (fileName != null)
	       k = fileName.matches("^[a-z0-9A-Z-_.()]+$") ? 1 : 0;
	     else
	       k= 0;

	    if (k != 0)
            {
              k = 0;
              outputPath = beamDir + fileName + fileExtension;
              File localFile3 = new File(outputPath);
              // Tries -0, -1 and so on until a name is free; with report.doc and report-0.doc
              // present, the copy becomes report-1.doc.
              while (localFile3.exists())
              {
                outputPath = beamDir + fileName + "-" + k + fileExtension;
                localFile3 = new File(outputPath);
                k++;
              }
            }
            else
            {
                outputPath = beamDir + "Beamfile" + dateFormat.format(new Date()) + fileExtension;
            }
            
	    // No copy is made when the source already sits at the chosen path.
	    if (!beamFiles[i].path.equals(outputPath))
            {
              File localFile1 = new File(beamFiles[i].path);
              File localFile2 = new File(outputPath);

              FileInputStream localFileInputStream = new FileInputStream(localFile1);
              FileOutputStream localFileOutputStream = null;
              try
              {
              localFileOutputStream = new FileOutputStream(localFile2);
              FileChannel localFileInputChannel = localFileInputStream.getChannel();
              FileChannel localFileOutputChannel = localFileOutputStream.getChannel();

              int m = 0;

              // copy in chunks of at most 20 MB
              while (localFileInputChannel.position() != localFileInputChannel.size())
              {
                // 20971520 is 20 MB, and the last chunk takes what remains, so a 45 MB file moves
                // in steps of 20, 20 and 5 MB.
                if (localFileInputChannel.size() - localFileInputChannel.position() < 20971520L)
                  m = (int)(localFileInputChannel.size() - localFileInputChannel.position());
                else
                  m = 20971520;

                long n = localFileInputChannel.position();
                long transferred = localFileInputChannel.transferTo(n, m, localFileOutputChannel);
                // transferTo with an explicit position leaves the channel position unchanged, so
                // it is advanced here by the bytes actually moved to move the loop forward.
                localFileInputChannel.position(n + transferred);
              }

              localFileInputChannel.close();
              localFileOutputChannel.close();
              }
              finally
              {
                // The nested finally closes the output stream even if closing the input throws.
                try
                {
                  localFileInputStream.close();
                }
                finally
                {
                  if (localFileOutputStream != null)
                    localFileOutputStream.close();
                }
              }
            }

            localArrayList.add(Uri.fromFile(new File(outputPath)));

          } catch (Exception localException)
	  {
	     localException.printStackTrace();
          }

      // The array is only built when URIs exist, so no usable files leaves it null rather than
      // empty.
      if (localArrayList.size() != 0)
      {
        arrayOfUri = new Uri[localArrayList.size()];

	for (int l = 0; l < localArrayList.size(); l++)
          arrayOfUri[l] = localArrayList.get(l);
      }

      new StringBuilder("uris == null").append(arrayOfUri == null).toString();
      if ((arrayOfUri == null) || (arrayOfUri.length == 0))
        beamMessage = new NdefMessage(new NdefRecord[] { NdefRecord.createApplicationRecord(activity.getPackageName()) });
      // Progress is hidden here as well; the beam flag is only cleared on the missing-source path.
      hideProgress();
      return arrayOfUri;
    }
  }

  final class FileWatcher extends FileObserver
  {
    public FileWatcher()
    {
      super(beamDir);
    }

    public final void onEvent(int paramInt, String paramString)
    {
      switch (paramInt)
      {
        // MOVED_TO: a file arrived in the beam folder, open it
        case 128:
          // paramString is the file name relative to the watched folder.
          String filePath = beamDir + paramString;
          Intent viewIntent = new Intent();
          viewIntent.setAction("android.intent.action.VIEW");
          // Targets a fixed activity of this package by class name and marks the file as an
          // attachment.
          viewIntent.setClassName(activity.getPackageName(), "cn.norvavio.moffice.documentmanager.PreStartActivity2");
          viewIntent.putExtra("FLAG_ATTACHMENT", true);
          viewIntent.putExtra("FLAG_FROMDOCUMENTMANAGER", false);
          viewIntent.setData(Uri.fromFile(new File(filePath)));
            try
            {
              // If the activity cannot be found, the failure is only logged.
              activity.startActivity(viewIntent);
            } catch (ActivityNotFoundException localActivityNotFoundException)
            {
              localActivityNotFoundException.printStackTrace();
            }
          break;
        default:
          break;
      }
    }
  }

  final class NdefMessageCallback
    implements NfcAdapter.CreateNdefMessageCallback
  {
    private NdefMessageCallback()
    {
    }

    public final NdefMessage createNdefMessage(NfcEvent paramNfcEvent)
    {
      getPayloadStrings();
      // Null until the URI callback has stored the fallback message.
      return beamMessage;
    }
  }

  final class PushCompleteCallback
    implements NfcAdapter.OnNdefPushCompleteCallback
  {
    private PushCompleteCallback()
    {
    }

    public final void onNdefPushComplete(NfcEvent paramNfcEvent)
    {
      // Hands off to the subclass hook; BeamDialogHelper uses it to decide on its alert.
      onBeamComplete(paramNfcEvent);
    }
  }
}

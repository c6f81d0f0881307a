/*
 * Turns the file another app hands to an activity into a local path. getIntentFilePath picks the
 * source URI from the intent data, a SEND stream extra or a "FILEPATH" extra, and
 * resolveIntentPath dispatches on the URI scheme. Content URIs are copied into the download
 * directory by copyUriToCache. File URIs are used in place, or moved when they lack an extension.
 * http(s) URLs are downloaded into a "net/" subfolder. Unresolvable input gives null, but a failed
 * download falls back to the URL string itself.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import android.widget.Toast;

public final class IntentFileResolver
{
    /**
     * Single-column projection for the provider query that reads an attachment's display name.
     */
    private static final String[] displayNameColumns = {"_display_name"};

    /**
     * Returns null for a null URI, an unrecognised scheme, or a content URI whose authority is
     * null, since no prefix is chosen then.
     */
    private static String resolveIntentPath(Uri dataUri, String mimeType, Activity activity)
    {
        String resolvedPath = null;
        if (dataUri != null)
        {
            String scheme = dataUri.getScheme();
            String authority = dataUri.getHost();
            if ("content".equals(scheme))
            {
                ContentResolver resolver = activity.getContentResolver();
                OfficeApp.getInstance().trackPageViewNamed("app_openfrom_otherapp_email");

                // The prefix decides whether copyUriToCache asks the provider for a display name
                // (only the two email prefixes do). It also decides the fallback file name.
                String attachPrefix = null;
                if ("gmail-ls".equals(authority))
                {
                    attachPrefix = "gmail_attachment";
                }
                else if ("com.android.email.attachmentprovider".equals(authority))
                {
                    attachPrefix = "email_attachment";
                }
                else if ("com.microsoft.skydrive.content.external".equals(authority))
                {
                    attachPrefix = "email_attachment";
                }
                else if (authority != null)
                {
                    attachPrefix = "attachment";
                }
                if (attachPrefix != null)
                {
                    resolvedPath = copyUriToCache(dataUri, mimeType, resolver, attachPrefix);
                }
            }
            else if ("file".equals(scheme))
            {
                String filePath = dataUri.getPath();
                // Paths under the literal "/sdcard/" are moved onto externalCacheRoot, e.g.
                // "/sdcard/a.doc" with root "/storage/x/" becomes "/storage/x/a.doc". replaceFirst
                // treats its first argument as a regex, which has no special characters here.
                if (filePath.startsWith("/sdcard/") && OfficeApp.getInstance().externalCacheRoot != null)
                {
                    filePath = filePath.replaceFirst("/sdcard/", OfficeApp.getInstance().externalCacheRoot);
                }
                String fileName = StringUtils.getFileName(filePath);
                // A file with no extension but a known MIME type is sniffed for its real format.
                // It is then moved into the download directory with that format name as extension,
                // at a unique path so an existing file is not overwritten.
                if ("".equals(StringUtils.getExtension(fileName)) && mimeType != null)
                {
                    File srcFile = new File(filePath);
                    if (srcFile.isFile())
                    {
                        FileTypeDetector detector = new FileTypeDetector(srcFile);
                        DocumentFormat docFormat = detector.detectTypeWithoutPassword();
                        String newPath = FileUtils.getUniquePath(OfficeApp.getInstance().downloadDir + StringUtils.stripExtension(fileName) + "." + docFormat.name().toLowerCase());
                        FileUtils.moveFile(filePath, newPath);
                        filePath = newPath;
                        resolvedPath = filePath;
                    }
                    else
                    {
                        OfficeApp.getInstance();
                        ToastUtil.showToast(OfficeApp.getInstance().getString(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    // On this one device model, files in the mail app's cache or the cache folder
                    // are moved into the download directory before use; elsewhere the file is
                    // returned where it is.
                    if ("GT-I9100".equals(Build.MODEL) && OfficeApp.getInstance().externalCacheRoot != null && (filePath.startsWith(OfficeApp.getInstance().externalCacheRoot.concat("Android/data/com.android.email/cache/")) || filePath.startsWith(OfficeApp.getInstance().externalCacheRoot.concat("cache/"))))
                    {
                        String newPath = FileUtils.getUniquePath(OfficeApp.getInstance().downloadDir + fileName);
                        FileUtils.moveFile(filePath, newPath);
                        filePath = newPath;
                    }
                    resolvedPath = filePath;
                }
                OfficeApp.getInstance().trackPageViewNamed("app_openfrom_otherapp_filebrowser");
            }
            else if ("http".equals(scheme) || "https".equals(scheme))
            {
                // Downloads land in downloadDir + "net/", created on first use.
                String netDirPath = OfficeApp.getInstance().downloadDir + "net/";
                File netDir = new File(netDirPath);
                if (!netDir.exists())
                {
                    netDir.mkdirs();
                }
                String urlString = dataUri.toString();
                resolvedPath = urlString;
                String fileName = StringUtils.getFileName(urlString);
                // The URL's parent is kept so it can be stored with setHttpUploadUrlPath, but only
                // after the download completes.
                String parentFolderPath = StringUtils.getParentPath(urlString);
                try
                {
                    InputStream inputStream = NetworkHttpUtil.openGetStream(urlString, null);
                    String filePath = netDirPath.concat(fileName);
                    resolvedPath = filePath;
                    File targetFile = new File(filePath);
                    // A previous file of the same name is removed so the download starts fresh. If
                    // writing fails, the partial file is deleted and the catch block returns the
                    // URL instead.
                    if (targetFile.exists())
                    {
                        targetFile.delete();
                    }
                    if (!FileUtils.writeToFile(filePath, inputStream))
                    {
                        targetFile.delete();
                        throw new IOException("download broken off: " + urlString);
                    }
                    OfficeApp.getInstance().setHttpUploadUrlPath(parentFolderPath);
                }
                catch (IOException e)
                {
                    // the link itself, which the caller reports as a missing file
                    resolvedPath = urlString;
                }
            }
        }
        return resolvedPath;
    }

    /**
     * Copies a content URI into the download directory and returns the final path, or null on any
     * exception. It picks a display name, streams the content into a temp file, sniffs its format
     * and renames to that extension, then moves it to a target path from FileUtils.getTargetPaths.
     * If an identical file already sits at the other target path, the new copy is dropped.
     */
    private static String copyUriToCache(Uri contentUri, String mimeType, ContentResolver resolver, String attachPrefix)
    {
        try
        {
            String displayName = null;
            String downloadDir = OfficeApp.getInstance().downloadDir;
            if ("gmail_attachment".equals(attachPrefix) || "email_attachment".equals(attachPrefix))
            {
                Cursor cursor = null;
                try
                {
                    cursor = resolver.query(contentUri, displayNameColumns, null, null, null);
                    // The provider name is used only when the query returns exactly one row. A
                    // blank name or any query error leaves displayName null, so the generated name
                    // is used.
                    if (cursor != null && cursor.getCount() == 1)
                    {
                        if (cursor.moveToFirst())
                        {
                            int nameColIdx = cursor.getColumnIndex("_display_name");
                            if (nameColIdx != -1)
                            {
                                // Only the last path component is kept, so a provider name like
                                // "../x/report.pdf" becomes "report.pdf".
                                String nameValue = getLastPathSegment(cursor.getString(nameColIdx));
                                if (!TextUtils.isEmpty(nameValue))
                                {
                                    displayName = downloadDir.concat(nameValue).trim();
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // fall back to a generated name
                }
                finally
                {
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
            if (displayName == null)
            {
                String extension = FileUtils.getExtensionForMimeType(mimeType);
                // The fallback name joins the download directory, the prefix and whatever
                // FileUtils.getExtensionForMimeType returns for the MIME type.
                displayName = downloadDir.concat(attachPrefix).concat(extension);
            }
            String baseName = StringUtils.stripExtension(displayName);
            String extension = StringUtils.getExtension(displayName);
            // createTempFile gives a unique "tmp…" name in the download directory, so repeated
            // copies don't collide; only the extension comes from the display name.
            File tempFile = File.createTempFile("tmp", "." + extension, new File(downloadDir));
            String tempPath = tempFile.getPath();
            InputStream inputStream = resolver.openInputStream(contentUri);
            FileUtils.writeToFile(tempPath, inputStream);
            FileTypeDetector detector = new FileTypeDetector(tempFile);
            DocumentFormat docFormat = detector.detectTypeWithoutPassword();
            // The sniffed format overrides the claimed extension: "tmp123.txt" becomes "tmp123."
            // plus the detected format's name in lower case. Renaming is skipped when they already
            // match.
            String newPath = StringUtils.stripExtension(tempPath) + "." + docFormat.name().toLowerCase();
            if (!newPath.equals(tempPath))
            {
                tempFile.renameTo(new File(newPath));
            }
            File newFile = new File(newPath);
            extension = StringUtils.getExtension(newPath);
            // The display name's base is recombined with the sniffed extension to form the final
            // file name.
            String finalFileName = FileNameParts.joinBaseAndExtension(baseName, extension);
            // The copy is moved to paths[1]. When paths[0] differs, it is compared against the
            // copy by size and then SHA-1 to detect a duplicate.
            String[] paths = FileUtils.getTargetPaths(finalFileName);
            newFile.renameTo(new File(paths[1]));
            if (!paths[0].equals(paths[1]))
            {
                File existingFile = new File(paths[0]);
                File copiedFile = new File(paths[1]);
                boolean filesEqual;
                if (existingFile.exists() && copiedFile.exists() && existingFile.length() == copiedFile.length())
                {
                    String existingHash = Sha1Utils.getFileSha1(existingFile.getPath());
                    String copiedHash = Sha1Utils.getFileSha1(copiedFile.getPath());
                    // A null hash from either file counts as different, so the new copy is kept.
                    filesEqual = existingHash != null && copiedHash != null && existingHash.equals(copiedHash);
                }
                else
                {
                    filesEqual = false;
                }
                if (filesEqual)
                {
                    // identical file already present, drop the new copy
                    new File(paths[1]).delete();
                    return paths[0];
                }
            }
            return paths[1];
        }
        catch (SecurityException e)
        {
            return null;
        }
        catch (FileNotFoundException e)
        {
            return null;
        }
        catch (IOException e)
        {
            return null;
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /**
     * Reduces a provider-supplied name to its final path component. It returns null for null input
     * and for "." or "..", so only a plain file name is joined to the download directory.
     */
    private static String getLastPathSegment(String name)
    {
        if (name == null)
        {
            return null;
        }
        String segment = new File(name.trim()).getName();
        if (".".equals(segment) || "..".equals(segment))
        {
            return null;
        }
        return segment;
    }

    /**
     * Sources are checked in order: intent data, then the SEND stream extra, then "FILEPATH". Only
     * the first applicable branch runs, so a SEND intent whose stream fails to resolve does not
     * fall through to "FILEPATH".
     */
    public static String getIntentFilePath(Activity activity)
    {
        Intent intent = activity.getIntent();
        Uri dataUri = intent.getData();
        Bundle extras = intent.getExtras();
        String resultPath = null;
        if (dataUri != null)
        {
            String mimeType = intent.getType();
            String extractedPath = resolveIntentPath(dataUri, mimeType, activity);
            resultPath = extractedPath != null ? extractedPath : null;
        }
        else if (extras != null && "android.intent.action.SEND".equals(intent.getAction()))
        {
            // A SEND intent without a stream extra gives a null URI, which resolveIntentPath turns
            // into null.
            Uri streamUri = (Uri) extras.get("android.intent.extra.STREAM");
            String mimeType = intent.getType();
            String extractedPath = resolveIntentPath(streamUri, mimeType, activity);
            if (extractedPath != null)
            {
                resultPath = extractedPath;
            }
        }
        else if (extras != null)
        {
            String pathFromExtras = extras.getString("FILEPATH");
            if (pathFromExtras != null)
            {
                resultPath = pathFromExtras;
            }
        }
        return resultPath;
    }
}

/*
 * Adapters that let editor code reach Android services through small interfaces: ClipboardAccessor
 * wraps the system clipboard, AppInfoProvider reports the channel id, AssetAccess reads bundled
 * assets, and ResourceAccess resolves resources by name or id. The ClipData-based clipboard
 * methods return null or do nothing below Honeycomb, while the text methods use the older
 * android.text.ClipboardManager view of the same service. Name lookups resolve against the context
 * from AppEnvironment.getLoaderO(), and id lookups against OfficeApp's resources.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public final class SystemServices {
    public static final class ClipboardAccessor implements EditorClipboard {
        private static final String TAG = null;
        /**
         * Kept open between calls so the FileDescriptor handed out stays usable. It is closed and
         * replaced on the next getFileDescriptor call.
         */
        private AssetFileDescriptor assetFileDescriptor;
        private Context mContext;
        private ContentResolver mContentResolver;

        public ClipboardAccessor(Context context) {
            this.mContext = context;
            this.mContentResolver = this.mContext.getContentResolver();
        }

        @Override // unnamed.EditorClipboard
        public final FileDescriptor getFileDescriptor() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return null;
            }
            ClipData primaryClip = ((ClipboardManager) this.mContext.getSystemService("clipboard")).getPrimaryClip();
            if (primaryClip == null || primaryClip.getItemCount() <= 0) {
                return null;
            }
            ClipData.Item itemAt = primaryClip.getItemAt(0);
            if (itemAt == null || itemAt.getUri() == null) {
                return null;
            }
            ClipDescription description = primaryClip.getDescription();
            if (description == null) {
                return null;
            }
            String mimeType = description.hasMimeType("text/html") ? "text/html" : "text/plain";
            try {
                // The previous descriptor is closed before a new one is opened, so a descriptor
                // returned earlier becomes invalid once this method runs again. A failure to close
                // is only logged.
                if (this.assetFileDescriptor != null) {
                    try {
                        this.assetFileDescriptor.close();
                    } catch (IOException e2) {
                        Log.e(TAG, "IOException", e2);
                    }
                    this.assetFileDescriptor = null;
                }
                this.assetFileDescriptor = this.mContentResolver.openTypedAssetFileDescriptor(itemAt.getUri(), mimeType, null);
                if (this.assetFileDescriptor == null) {
                    return null;
                }
                return this.assetFileDescriptor.getFileDescriptor();
            } catch (FileNotFoundException e) {
                Log.e(TAG, "FileNotFoundException", e);
                return null;
            }
        }

        @Override // unnamed.EditorClipboard
        public final CharSequence getText() {
            // The clipboard service object extends android.text.ClipboardManager, so this cast
            // also works before Honeycomb.
            return ((android.text.ClipboardManager) this.mContext.getSystemService("clipboard")).getText();
        }

        @Override // unnamed.EditorClipboard
        public final boolean hasText() {
            return ((android.text.ClipboardManager) this.mContext.getSystemService("clipboard")).hasText();
        }

        @Override // unnamed.EditorClipboard
        public final String[] getPaths() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return null;
            }
            ClipDescription description = ((ClipboardManager) this.mContext.getSystemService("clipboard")).getPrimaryClipDescription();
            if (description == null) {
                return null;
            }
            return description.filterMimeTypes("*/*");
        }

        @Override // unnamed.EditorClipboard
        public final void setText(CharSequence charSequence) {
            try {
                if (charSequence == null) {
                    // A null argument stores an empty string, which clears the text. Any exception
                    // from the service is logged and swallowed.
                    charSequence = "";
                }
                ((android.text.ClipboardManager) this.mContext.getSystemService("clipboard")).setText(charSequence);
            } catch (Exception e) {
                Log.e(TAG, "Error setting text to system clipboard", e);
            }
        }

        @Override // unnamed.EditorClipboard
        public final void addEntry(String str, String str2) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                return;
            }
            ClipData newUri = ClipData.newUri(this.mContentResolver, null, Uri.parse(str));
            ClipData.Item itemAt = newUri.getItemAt(0);
            // Attach the text to the URI clip item through reflection
            try {
                // ClipData.Item has no public setter for its text, so the private mText field is
                // written directly. If the field is missing or inaccessible, the error is logged
                // and the clip is still set, carrying only the URI.
                Field declaredField = itemAt.getClass().getDeclaredField("mText");
                declaredField.setAccessible(true);
                declaredField.set(itemAt, str2);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "NoSuchFieldException", e);
            } catch (IllegalArgumentException e2) {
                Log.e(TAG, "IllegalArgumentException", e2);
            } catch (IllegalAccessException e3) {
                Log.e(TAG, "IllegalAccessException", e3);
            }
            try {
                ((ClipboardManager) this.mContext.getSystemService("clipboard")).setPrimaryClip(newUri);
            } catch (Exception e4) {
                Log.e(TAG, "Error setting primary clip to system clipboard", e4);
            }
        }
    }

    public static final class AppInfoProvider implements PathProvider {
        @Override // unnamed.PathProvider
        public final String getPath() {
            return OfficeApp.getInstance().getChannelId();
        }
    }

    public static final class AssetAccess implements FileSource {
        @Override // unnamed.FileSource
        public final String[] list(String str) throws IOException {
            // Delegates to the application's AssetManager, so paths are relative to the assets
            // folder and a missing entry throws IOException.
            return OfficeApp.getInstance().getAssets().list(str);
        }

        @Override // unnamed.FileSource
        public final InputStream open(String str) throws IOException {
            return OfficeApp.getInstance().getAssets().open(str);
        }
    }

    public static final class ResourceAccess implements StringResourceResolver {
        @Override // unnamed.StringResourceResolver
        public final int getLayoutId(String str) {
            // Every name lookup calls getIdentifier with the type written in it: this method
            // searches dimen, getStyleId drawable, getDrawableId id, getStringId layout,
            // getColorId string, getAnimId style and getIdId color. getIdentifier returns 0 when
            // nothing matches.
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "dimen", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getStyleId(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "drawable", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getDrawableId(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "id", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getStringId(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "layout", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getColorId(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "string", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getAnimId(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "style", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getIdId(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            return loaderO.getResources().getIdentifier(str, "color", loaderO.getPackageName());
        }

        @Override // unnamed.StringResourceResolver
        public final int getColor(int i) {
            // Id-based lookups go straight to OfficeApp's resources instead of the loader context.
            return OfficeApp.getInstance().getResources().getColor(i);
        }

        @Override // unnamed.StringResourceResolver
        public final String getString(int i) {
            return OfficeApp.getInstance().getResources().getString(i);
        }

        @Override // unnamed.StringResourceResolver
        public final String getString(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            // An unknown name gives identifier 0, and getString(0) then throws
            // Resources.NotFoundException. getStringArray behaves the same way.
            int identifier = loaderO.getResources().getIdentifier(str, "string", loaderO.getPackageName());
            return loaderO.getResources().getString(identifier);
        }

        @Override // unnamed.StringResourceResolver
        public final String[] getStringArray(String str) {
            Context loaderO = (Context) AppEnvironment.getLoaderO();
            int identifier = loaderO.getResources().getIdentifier(str, "array", loaderO.getPackageName());
            return loaderO.getResources().getStringArray(identifier);
        }

        @Override // unnamed.StringResourceResolver
        public final int getDimensionPixels(int i) {
            return OfficeApp.getInstance().getResources().getDimensionPixelSize(i);
        }
    }
}

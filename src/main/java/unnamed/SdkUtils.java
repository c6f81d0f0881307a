package unnamed;

import android.content.Context;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.CRC32;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import android.util.Base64;

/**
 * Helpers of the cloud roaming client: hashes and hex, ids and keys of local records, request
 * headers, and quiet closing. Ids made here carry a prefix, so that a local id or a file key is
 * told apart from an id the server gave.
 */
public final class SdkUtils {
    private static final String LOCAL_ID_PREFIX = "local_";
    private static final String FILE_KEY_PREFIX = "fk_";
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private SdkUtils() {
    }

    public static boolean isEmpty(final String text) {
        return text == null || text.length() == 0;
    }

    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (final IOException ignored) {
                // nothing more to do with a stream that will not close
            }
        }
    }

    public static String toHex(final byte[] bytes) {
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(chars);
    }

    public static byte[] fromHex(final String hex) {
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /** A secure key as the server hands it: hex text. */
    public static byte[] toBytes(final String key) {
        return fromHex(key);
    }

    private static byte[] digest(final String algorithm, final byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5(final byte[] data) {
        return toHex(digest("MD5", data));
    }

    public static String sha1(final String text) {
        return toHex(digest("SHA-1", text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A request signature: the digest in Base64. */
    public static String encodeDigest(final byte[] digest) {
        return Base64.encodeToString(digest, Base64.NO_WRAP);
    }

    /** Text kept on one line of a config file: UTF-8 in Base64. */
    public static String encodeText(final String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decodeText(final String text) {
        return new String(Base64.decode(text.trim(), Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    private static byte[] fileDigest(final String algorithm, final File file) throws IOException {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        final InputStream in = new FileInputStream(file);
        try {
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        } finally {
            closeQuietly(in);
        }
        return digest.digest();
    }

    /** The SHA-1 of the file's content, in hex; null when the file cannot be read. */
    public static String computeFileHash(final File file) {
        try {
            return toHex(fileDigest("SHA-1", file));
        } catch (final IOException e) {
            return null;
        }
    }

    public static String computeHash(final File file) {
        return computeFileHash(file);
    }

    public static long computeCrc32(final File file) {
        final CRC32 crc = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            final byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                crc.update(buffer, 0, count);
            }
        } catch (IOException e) {
            // The upload request is built in a constructor that declares nothing, so an unreadable
            // file fails unchecked.
            throw new UncheckedIOException(e);
        } finally {
            closeQuietly(in);
        }
        return crc.getValue();
    }

    public static byte[] toByteArray(final HttpEntity entity) throws IOException {
        return EntityUtils.toByteArray(entity);
    }

    /** The bytes as text in the charset; an unknown charset name falls back to UTF-8. */
    public static String decode(final byte[] data, final String charset) {
        try {
            return new String(data, charset);
        } catch (java.io.UnsupportedEncodingException e) {
            return new String(data, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    public static String readString(final HttpEntity entity, final String charset) throws IOException {
        return EntityUtils.toString(entity, charset);
    }

    /** Reads what is left of the entity so that its connection can be reused; errors are ignored. */
    public static void consumeEntity(final HttpEntity entity) {
        try {
            entity.consumeContent();
        } catch (IOException e) {
            // The connection is dropped instead of reused.
        }
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The id of a record that exists only here until the server gives it its own. */
    public static String createLocalId() {
        return LOCAL_ID_PREFIX + uuid();
    }

    public static String newRecordId() {
        return createLocalId();
    }

    public static boolean isLocalId(final String id) {
        return id != null && id.startsWith(LOCAL_ID_PREFIX);
    }

    /** A random key for a file's content, as hex. */
    public static String createLocalKey() {
        return uuid();
    }

    /** The key the upload queue knows a file by. */
    public static String generateKey() {
        return FILE_KEY_PREFIX + uuid();
    }

    public static boolean isFileKey(final String key) {
        return key != null && key.startsWith(FILE_KEY_PREFIX);
    }

    /** Time stamps of records are in seconds, as the server keeps them. */
    public static long newRecordTime() {
        return System.currentTimeMillis() / 1000L;
    }

    /** The Date header of a request, in the RFC 1123 form. */
    public static String formatDate(final Date date) {
        final SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** A locale as a language tag, such as "zh-CN" or "en". */
    public static String formatLocale(final Locale locale) {
        final String country = locale.getCountry();
        return country == null || country.length() == 0 ? locale.getLanguage() : locale.getLanguage() + "-" + country;
    }

    /** A locale as the server's "hl" parameter takes it, such as "zh_CN". */
    public static String fromLocale(final Locale locale) {
        return locale.toString();
    }

    public static String getDeviceName() {
        return Build.MODEL != null ? Build.MODEL : "android";
    }

    public static String getAppId(final Context context) {
        return context.getPackageName();
    }

    public static String join(final char separator, final String[] items) {
        final StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                text.append(separator);
            }
            text.append(items[i]);
        }
        return text.toString();
    }

    /** True when the write failed because the storage has no space left. */
    public static boolean isStorageFull(final IOException e) {
        final String message = e.getMessage();
        return message != null && (message.contains("ENOSPC") || message.toLowerCase(Locale.ENGLISH).contains("no space left"));
    }

    public static boolean isTimeout(final IOException e) {
        return e instanceof SocketTimeoutException || e instanceof InterruptedIOException;
    }
}

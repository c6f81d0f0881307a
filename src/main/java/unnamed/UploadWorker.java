/*
 * Uploads a file as a single PUT signed with AWS Signature Version 4 and keeps the ETag it gets
 * back. The constructor does the whole transfer, so a worker exists only after a 2xx answer that
 * carries an ETag. authorization derives the signature through hmac, and encodePath makes the
 * URL's path equal the signed one.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Puts a file into the storage bucket that a set of temporary credentials opens, as one S3 PUT
 * signed with those credentials, and keeps the ETag the storage answers: the key that the upload is
 * committed with. The storage is named by the system properties roaming.storage.endpoint
 * (default https://s3.amazonaws.com) and roaming.storage.region (default us-east-1).
 */
public final class UploadWorker {
    /**
     * Bytes read from the file per write. This is also how often the size policy gets a chance to
     * stop the upload.
     */
    private static final int BUFFER_SIZE = 65536;

    private final String uploadKey;

    public UploadWorker(StsCredentials credentials, File file, SizeLimitPolicy listener) throws SdkException {
        this.uploadKey = put(credentials, file, listener);
    }

    public final String getUploadKey() {
        return this.uploadKey;
    }

    private static String put(StsCredentials credentials, File file, SizeLimitPolicy listener) throws SdkException {
        String endpoint = System.getProperty("roaming.storage.endpoint", "https://s3.amazonaws.com");
        String region = System.getProperty("roaming.storage.region", "us-east-1");
        // One path string serves both the URL and the canonical request, so what is sent matches
        // what is signed.
        String path = "/" + credentials.bucket + "/" + encodePath(credentials.key);
        long total = file.length();
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(endpoint.replaceAll("/+$", "") + path);
            // The timestamp is UTC in the compact form of eight date digits, T, six time digits
            // and Z. authorization takes its first eight characters as the scope date.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String amzDate = format.format(new Date());
            // The signed host carries a port only when the URL names one, as getPort gives -1
            // otherwise.
            String host = url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort();

            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("x-amz-content-sha256", "UNSIGNED-PAYLOAD");
            connection.setRequestProperty("x-amz-date", amzDate);
            connection.setRequestProperty("x-amz-security-token", credentials.sessionToken);
            // Host and every header set above must match, in name and value, the list signed in
            // authorization.
            connection.setRequestProperty("Authorization",
                    authorization(credentials, region, host, path, amzDate));

            input = new FileInputStream(file);
            OutputStream output = connection.getOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            long sent = 0;
            int read;
            while ((read = input.read(buffer)) > 0) {
                // Before each chunk the policy sees the bytes sent so far and the total. A
                // 150000-byte file asks at 0, 65536 and 131072, and a false answer ends the
                // upload.
                if (listener != null && !listener.allow(sent, total)) {
                    throw new WrappedException("upload request is cancelled.");
                }
                output.write(buffer, 0, read);
                sent += read;
            }
            output.close();

            int status = connection.getResponseCode();
            // Any 2xx code counts as success.
            if (status / 100 != 2) {
                throw new ServiceException("storage refused the upload: HTTP " + status);
            }
            String etag = connection.getHeaderField("ETag");
            if (etag == null) {
                throw new ServiceException("storage gave no ETag");
            }
            // The quotes around the ETag are dropped.
            return etag.replace("\"", "");
        } catch (IOException e) {
            // Every I/O failure, from connecting through reading the answer, is reported as a
            // ServiceTimeoutException. A missing algorithm becomes an SdkException.
            throw new ServiceTimeoutException(e);
        } catch (GeneralSecurityException e) {
            throw new SdkException(e);
        } finally {
            SdkUtils.closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The AWS signature version 4 header for a PUT whose body is not signed. */
    private static String authorization(StsCredentials credentials, String region, String host, String path,
            String amzDate) throws GeneralSecurityException {
        String date = amzDate.substring(0, 8);
        String scope = date + "/" + region + "/s3/aws4_request";
        String signedHeaders = "host;x-amz-content-sha256;x-amz-date;x-amz-security-token";
        // The canonical request is the method, the path, an empty query, the headers in
        // alphabetical order each ending in a newline, a blank line, the signed header list and
        // the payload marker.
        String canonicalRequest = "PUT\n" + path + "\n\n"
                + "host:" + host + "\n"
                + "x-amz-content-sha256:UNSIGNED-PAYLOAD\n"
                + "x-amz-date:" + amzDate + "\n"
                + "x-amz-security-token:" + credentials.sessionToken + "\n\n"
                + signedHeaders + "\nUNSIGNED-PAYLOAD";
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                + SdkUtils.toHex(MessageDigest.getInstance("SHA-256")
                        .digest(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
        // The signing key chains HMACs, each keyed with the previous result: date, region,
        // service, then the terminator.
        byte[] key = hmac(("AWS4" + credentials.secretKey).getBytes(StandardCharsets.UTF_8), date);
        key = hmac(key, region);
        key = hmac(key, "s3");
        key = hmac(key, "aws4_request");
        String signature = SdkUtils.toHex(hmac(key, stringToSign));
        return "AWS4-HMAC-SHA256 Credential=" + credentials.accessKey + "/" + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature;
    }

    private static byte[] hmac(byte[] key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    /** Percent-encodes an object key as S3 signs it, keeping the slashes. */
    private static String encodePath(String key) {
        StringBuilder out = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            // Masking turns the signed byte into 0 to 255, so each byte of a multi-byte UTF-8
            // character is escaped: "a b/é" gives "a%20b/%C3%A9".
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~' || c == '/') {
                out.append(c);
            } else {
                out.append(String.format("%%%02X", b & 0xff));
            }
        }
        return out.toString();
    }
}

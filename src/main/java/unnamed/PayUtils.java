/*
 * Helpers for the pay client: JSON field lookups that return null instead of throwing, a form POST
 * that returns the response stream, and a reader that turns that stream into a string. They also
 * map server error names to codes and format user-typed keys into space- or dash-separated groups.
 * sendNoticePipeline combines postForm with the server URL to report a pipeline.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayUtils {
    /**
     * Anchored at both ends, so find succeeds only when the whole string is digits and spaces.
     */
    public static final Pattern NUMERIC_PATTERN = Pattern.compile("^[0-9 ]+$");
    /**
     * Matches three groups of letters, digits or underscores, each followed by a dash.
     */
    public static final Pattern DASHED_CODE_PATTERN = Pattern.compile("[\\d\\w]+-[\\d\\w]+-[\\d\\w]+-");

    static final HostnameVerifier HOST_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    private static final HashMap<String, Integer> ERROR_CODES = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 8885696720528563632L;

        {
            this.put("MethodNotMatch", -1);
            this.put("BadParams", 0);
            this.put("KeyNotFound", 2);
            this.put("KeyHaveBound", 3);
            this.put("BillNotFound", 1);
            this.put("BusinessNotMatch", 4);
            this.put("NoPermission", 5);
            this.put("DeviceNotExist", -4);
            this.put("MaximumCount", -5);
            this.put("KeyExpired", -6);
            this.put("Ok", 6);
        }
    };

    /**
     * Returns null when the field is missing or is not an object.
     */
    public static JSONObject optJsonObject(JSONObject object, String fieldName) {
        try {
            return object.getJSONObject(fieldName);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Sends the body encoded with the platform's default charset, with 15-second connect and read
     * timeouts, and returns the response stream; the caller closes it, as readStream does. HTTPS
     * connections get the default hostname verifier.
     */
    public static InputStream postForm(String url, String body, HashMap<String, String> headers)
            throws IOException {
        URL realURL = new URL(url);
        HttpURLConnection connection;
        if (realURL.getProtocol().toLowerCase().equals("https")) {
            connection = (HttpsURLConnection) realURL.openConnection();
            ((HttpsURLConnection) connection).setHostnameVerifier(HOST_VERIFIER);
        } else {
            connection = (HttpURLConnection) realURL.openConnection();
        }

        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        OutputStream output = connection.getOutputStream();
        output.write(body.getBytes());
        output.flush();
        output.close();
        return connection.getInputStream();
    }

    public static String optString(JSONObject object, String fieldName) {
        String result;
        try {
            result = object.getString(fieldName);
        } catch (JSONException e) {
            return null;
        }

        return result;
    }

    public static int getErrorCode(String error) {
        try {
            // Null gives -3. An unknown name makes get return null, and unboxing it throws, which
            // the catch also turns into -3.
            return error == null ? -3 : ERROR_CODES.get(error).intValue();
        } catch (Exception e) {
            return -3;
        }
    }

    /**
     * Joins lines without separators, since readLine drops them, so a two-line body comes back as
     * one line. A read error keeps the text read so far, and the stream is always closed.
     */
    public static String readStream(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder();

        try {
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return builder.toString();
    }

    /**
     * All-digit input (spaces allowed) loses its spaces, is cut to 29 characters and gets spaces
     * before positions 4 and 9 while the original length passes them; for example, "123456789012"
     * becomes "1234 5678 9012". Other input goes to formatWithDashes.
     */
    public static String formatWithSpaces(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        String result;
        if (NUMERIC_PATTERN.matcher(input).find()) {
            int len = input.length();
            result = input.replaceAll(" ", "");
            result = result.length() > 29 ? result.substring(0, 29) : result;
            StringBuffer buffer = new StringBuffer(result);

            for (int i = 0; i < len; ++i) {
                if (i == 4 || i == 9) {
                    buffer.insert(i, " ");
                }
            }

            result = buffer.toString();
        } else {
            result = formatWithDashes(input);
        }

        return result;
    }

    /**
     * Input with spaces and no dash gets the app code prefixed, its spaces removed and a dash
     * after the prefix, so "12 34" becomes the app code followed by "-1234". Other input is
     * returned unchanged.
     */
    public static String formatWithPrefix(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        if (input.contains(" ") && !input.contains("-")) {
            String prefixed = ServerConfig.appCode + input;
            int prefixLength = ServerConfig.appCode.length();
            if (prefixed.length() > prefixLength) {
                StringBuilder builder = new StringBuilder(prefixed.replaceAll(" ", ""));
                builder.insert(prefixLength, "-");
                input = builder.toString();
            } else {
                input = "";
            }
        }

        return input;
    }

    /**
     * Strips dashes and spaces, cuts the result to 25 characters, then inserts dashes at 5, 11, 17
     * and 23 while the original length passes them; for example, 20 letters become four groups of
     * five joined by dashes.
     */
    private static String formatWithDashes(String input) {
        int len = input.length();
        String result = input.replaceAll("-", "");
        result = result.replaceAll(" ", "");
        result = result.length() > 25 ? result.substring(0, 25) : result;
        StringBuffer buffer = new StringBuffer(result);

        for (int i = 0; i < len; ++i) {
            if (i == 5 || i == 11 || i == 17 || i == 23) {
                buffer.insert(i, "-");
            }
        }

        return buffer.toString();
    }

    /**
     * Dashes are ignored, so "12-34" counts as numeric; empty or null input gives false.
     */
    public static boolean isNonNumeric(String value) {
        if (!TextUtils.isEmpty(value)) {
            value = value.replaceAll("-", "");
            return !NUMERIC_PATTERN.matcher(value).find();
        } else {
            return false;
        }
    }

    /**
     * Any IOException is dropped, so a failed notice is not visible to callers.
     */
    public static void sendNoticePipeline(String billType, String bill, String pipeline) {
        try {
            postForm(ServerConfig.payServerUrl + "noticePipeline",
                    StringUtils.format("billtype=%s&bill=%s&pipeline=%s", billType, bill, pipeline), null);
        } catch (IOException e) {
        }
    }
}

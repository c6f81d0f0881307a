/*
 * Helpers for the pay server. post sends a form body and returns the reply stream, and readAll
 * turns that stream into one string. toResultCode maps the reply's code name to an int, and the
 * JSON getters return null instead of throwing. formatCdKey and formatSerial build display forms
 * of keys.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerApi {
    static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    /**
     * Maps server code names to ints, with 6 (Ok) meaning success. -2 and -3 are not in the map;
     * callers use them for network and parse failures.
     */
    private static final HashMap<String, Integer> resultCodes = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 8885696720528563632L;

        {
            put("MethodNotMatch", -1);
            put("BadParams", 0);
            put("KeyNotFound", 2);
            put("KeyHaveBound", 3);
            put("BillNotFound", 1);
            put("BusinessNotMatch", 4);
            put("NoPermission", 5);
            put("DeviceNotExist", -4);
            put("MaximumCount", -5);
            put("KeyExpired", -6);
            put("Ok", 6);
        }
    };

    public static JSONObject getJsonObject(JSONObject jSONObject, String str) {
        try {
            return jSONObject.getJSONObject(str);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The body is encoded with the platform default charset and sent as a POST with 15-second
     * connect and read timeouts. The reply stream is returned unread, so the caller consumes and
     * closes it, as readAll does.
     */
    public static InputStream post(String str, String str2, HashMap<String, String> hashMap) throws IOException {
        HttpURLConnection httpURLConnection;
        URL url = new URL(str);
        if (url.getProtocol().toLowerCase().equals("https")) {
            httpURLConnection = (HttpsURLConnection) url.openConnection();
            ((HttpsURLConnection) httpURLConnection).setHostnameVerifier(hostnameVerifier);
        } else {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        }
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(15000);
        OutputStream outputStream = httpURLConnection.getOutputStream();
        outputStream.write(str2.getBytes());
        outputStream.flush();
        outputStream.close();
        return httpURLConnection.getInputStream();
    }

    public static String getOptionalString(JSONObject jSONObject, String str) {
        try {
            return jSONObject.getString(str);
        } catch (JSONException e) {
            return null;
        }
    }

    public static String formatCdKey(String str) {
        String substring;
        int length = str.length();
        // Spaces are stripped and the result is cut to 12 characters. The insert loop runs to the
        // original length, so a spaced input still gets both separators. Example: "ABCDEFGHIJKL"
        // becomes "ABCD EFGH IJKL", because the insert at 9 comes after the first space is added.
        String replaceAll = str.replaceAll(" ", "");
        if (replaceAll.length() > 12) {
            substring = replaceAll.substring(0, 12);
        } else {
            substring = replaceAll;
        }
        StringBuffer stringBuffer = new StringBuffer(substring);
        for (int i = 0; i < length; i++) {
            if (i == 4 || i == 9) {
                stringBuffer.insert(i, " ");
            }
        }
        return stringBuffer.toString();
    }

    public static String formatSerial(String str) {
        // Prefixes ServerConfig.appCode, strips spaces and puts a hyphen right after the code.
        // With an empty input the combined string is no longer than the code, so "" is returned.
        String str2 = ServerConfig.appCode + str;
        int length = ServerConfig.appCode.length();
        if (str2.length() > length) {
            String replaceAll = str2.replaceAll(" ", "");
            StringBuilder sb = new StringBuilder(replaceAll);
            sb.insert(length, "-");
            return sb.toString();
        }
        return "";
    }

    public static int toResultCode(String str) {
        try {
            // A null name gives -3. So does a name missing from the map, because get returns null
            // and intValue then throws.
            return str == null ? -3 : resultCodes.get(str).intValue();
        } catch (Exception e) {
            return -3;
        }
    }

    public static String readAll(InputStream inputStream) {
        StringBuilder sb = new StringBuilder();
        // Lines are appended without separators, so a multi-line reply is joined into one line. A
        // read error is logged and the text read so far is returned. The stream is closed in every
        // case.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }
}

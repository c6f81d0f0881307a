package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public final class MultipartPoster
{
    /**
     * This interface is used by post() to insert multipart tags to input stream.
     *
     */
    public interface MultipartPayload
    {
        /**
         * Returns data inserted before the input stream.
         *
         * @return data inserted before the input stream.
         */
        byte[] getPrefix();

        /**
         * Returns data inserted after the input stream.
         *
         * @return data inserted after the input stream.
         */
        byte[] getSuffix();
    }

    /**
     * Send a POST request that combines a body from a stream and standard headers.
     *
     * @param requestUrl target url
     * @param body stream copied into the request body
     * @param headers request headers, may be null
     * @param payload supplies the data written before and after the body
     * @return the response stream
     * @throws IOException
     */
    public static InputStream post(String requestUrl, InputStream body,
            HashMap<String, String> headers, MultipartPayload payload)
            throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection)new URL(requestUrl)
                .openConnection();
        // Output must be enabled and headers set before getOutputStream, which opens the
        // connection.
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");

        // headers
        if (headers != null)
            for (String key : headers.keySet())
                connection.setRequestProperty(key, headers.get(key));

        // timeout
        connection.setConnectTimeout(15 * 1000);
        // Connecting and each read may each take up to 15 seconds (15 * 1000 ms).
        connection.setReadTimeout(15 * 1000);

        // copy body data
        byte[] buffer = new byte[8192];
        OutputStream outputStream = connection.getOutputStream();
        try
        {
            // The prefix, then the body, then the suffix: the payload wraps the streamed body.
            outputStream.write(payload.getPrefix());
            while (true)
            {
                int len = body.read(buffer);
                // read returns -1 at end of stream, which ends the copy.
                if (len <= 0)
                    break;
                outputStream.write(buffer, 0, len);
            }
            outputStream.write(payload.getSuffix());
            outputStream.flush();
            // Closing finishes the request body; the body stream itself is left open for the caller.
            outputStream.close();

            // HttpURLConnection throws IOException here for error statuses instead of returning the
            // error body.
            return connection.getInputStream();
        }
        catch (IOException e)
        {
            try
            {
                outputStream.close();
            }
            catch (IOException ignored)
            {
            }
            connection.disconnect();
            throw e;
        }
    }
}

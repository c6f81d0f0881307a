/*
 * Builds a single upload POST whose body is a multipart/form-data entity holding an upload token,
 * one file part and a CRC32 text part. The entity keeps all text parts as one preformatted string
 * and streams file parts from disk only when writeTo runs. getContentLength must therefore predict
 * the byte count from the same templates. The response must be HTTP 200 with a JSON body, which
 * parseResponse3 turns into a Result wrapping a FileHash.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传请求。
 */
public final class MultipartUploadRequest extends SdkRequest<Result<FileHash>> {
    /**
     * multipart/form-data 格式的http实体. 实现HttpEntity接口
     */
    final class MultipartEntity extends AbstractHttpEntity {

        /**
         * 所有文本参数部分
         */
        private StringBuffer textParts = new StringBuffer();

        /**
         * Header for each file part. Its four %s markers disappear when formatted, which is why
         * getContentLength subtracts 8 from the template length.
         */
        private String partTemplate = "--%s\r\nContent-Disposition: form-data;name=\"%s\";filename=\"%s\"\r\n" +
                "Content-Type: %s\r\n\r\n";

        /**
         * 文件分割线字符串，随机生成的
         */
        private String boundary;

        /**
         * http请求的实体
         */
        public MultipartEntity() {
            // The boundary is 32 characters drawn at random from lowercase letters and digits. It
            // is also placed in the Content-Type header so the receiver can split the parts.
            Random random = new Random();
            StringBuilder buf = new StringBuilder();
            String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
            for (int i = 0; i < 32; i++) {
                buf.append(chars.charAt(random.nextInt(chars.length())));
            }
            boundary = buf.toString();

            contentType = new BasicHeader("Content-Type",
                    "multipart/form-data; boundary=" + boundary);
        }

        /**
         * add a text part.
         * 添加键值对. 将键值对添加到textParts中
         *
         * @param key   键值对的key
         * @param value 键值对的value
         */
        public final void addTextPart(String key, String value) {
            // The part is formatted at once into textParts, with key and value inserted as given.
            textParts.append(String.format(
                    "--%s\r\nContent-Disposition: form-data; " +
                            "name=\"%s\"\r\n\r\n" +
                            "%s\r\n", boundary, key, value));
        }

        public final void addFilePart(String name, File file) {
            // The length is captured now; writeTo later copies at most that many bytes.
            fileParts.add(new FilePart2(name, file.getName(), file, file.length()));
        }

        @Override
        public final InputStream getContent() throws IOException,
                IllegalStateException {
            // No content stream is offered; the body is produced only through writeTo.
            return null;
        }

        @Override
        public final long getContentLength() {
            // The total is the text buffer, plus each file part's formatted header, content and
            // trailing CRLF, plus the closing line. With a 32-character boundary, "--" + boundary
            // + "--\r\n" adds 32 + 6 = 38.
            long length = textParts.length();
            int tplLen = partTemplate.length() - 8;
            int boundLen = boundary.length();
            for (FilePart2 part : fileParts) {
                // Per part: the template minus its markers, the boundary, the file's current
                // length, and 2 for the CRLF after the content.
                length += tplLen + boundLen + part.file.length() + 2;
                length += part.fieldName.getBytes().length;
                length += part.contentType.length();
                length += part.fileName.getBytes().length;
            }
            // 末尾：--Boundary-- + CRLF
            length += boundLen + 6;
            return length;
        }

        /**
         * Always return false, not repeatable
         *
         * @return True if this entity is repeatable, False otherwise.
         */
        @Override
        public final boolean isRepeatable() {
            return false;
        }

        /**
         * Always return False
         *
         * @return Always return False
         */
        @Override
        public final boolean isStreaming() {
            return false;
        }

        @Override
        public final void writeTo(OutputStream outputStream) throws IOException {

            // All text parts go out before any file part, so the crc32 part, added after the file
            // in the constructor, still precedes it in the body.
            outputStream.write(textParts.toString().getBytes());
            outputStream.flush();
            for (FilePart2 fp : fileParts) {
                outputStream.write(String.format(
                        partTemplate,
                        boundary,
                        fp.fieldName,
                        fp.fileName,
                        fp.contentType).getBytes());
                outputStream.flush();

                InputStream is = new FileInputStream(fp.file);
                try {
                    final int BUFFER_SIZE = 4096;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    // A negative length streams to end of file. Parts from addFilePart carry
                    // File.length(), which is never negative, so they take the bounded branch.
                    if (fp.length < 0) { // chunked，不知道文件实际长度
                        int len = 0;
                        while (true) {
                            len = is.read(buffer);
                            if (len == -1) {
                                break;
                            }
                            outputStream.write(buffer, 0, len);
                        }
                    } else { // 由length指定长度
                        long remaining = fp.length;
                        int len = 0;
                        while (remaining > 0) {
                            // Reads are capped at the remaining count so no more than the recorded
                            // length is sent; an early end of file just stops the copy.
                            len = is.read(buffer, 0, (int) Math.min(
                                    BUFFER_SIZE, remaining));
                            if (-1 == len) {
                                break;
                            }
                            outputStream.write(buffer, 0, len);
                            remaining -= len;
                        }
                    }
                    outputStream.write("\r\n".getBytes());
                    outputStream.flush();
                } finally {
                    SdkUtils.closeQuietly(is);
                }
            }

            // The closing boundary is written, and then the output stream itself is closed.
            outputStream.write(("--" + boundary + "--\r\n").getBytes());
            outputStream.flush();
            outputStream.close();
        }

        final class FilePart2 {
            public String contentType = "application/octet-stream";
            public String fieldName; // 字段名，与字段值所对应
            public String fileName; // 文件名
            public File file; // 文件
            public long length;

            public FilePart2(String fieldName,
                             String fileName, File file, long length) {
                this.fieldName = fieldName;
                this.fileName = fileName;
                this.file = file;
                this.length = length;
            }

        }

        private ArrayList<FilePart2> fileParts = new ArrayList<FilePart2>();
    }

    private MultipartEntity multipartEntity;

    /**
     * 构造方法. 传入本地文件与上传授权，既可以创建一个对象
     *
     * @param file        需要进行上传的文件对象
     * @param uploadToken 上传授权，需要进行请求获得
     */
    public MultipartUploadRequest(File file, String uploadToken) {
        // The constructor arguments fix the method and upload endpoint, and a default backoff
        // retry policy is installed.
        super(1, "https://up.qiniu.com");
        this.retryPolicy = BackoffRetryPolicy.createDefault();
        multipartEntity = new MultipartEntity();
        multipartEntity.addTextPart("token", uploadToken);
        multipartEntity.addFilePart("file", file);

        // The CRC32 of the whole file is computed here, reading the file once before the body is
        // ever written.
        multipartEntity.addTextPart("crc32",
                String.valueOf(SdkUtils.computeCrc32(file)));
    }

    /**
     * 解析后台响应. 可以从响应中获得文件信息
     */
    private Result<FileHash> parseResponse3(NetworkResponse response) throws
            SdkException, IOException {
        // The body is read with the charset from the headers, or ISO-8859-1 when none is given,
        // before the status check. Error bodies therefore reach HttpResponseException2.
        String charset = ContentUtils.getCharset(response.headers, HTTP.ISO_8859_1);
        String respContent = SdkUtils.readString(response.entity, charset);
        int statusCode = response.statusCode;
        // 请求失败
        if (HttpStatus.SC_OK != response.statusCode) {
            throw new HttpResponseException2(statusCode, respContent, response.headers);
        }
        try {
            JSONObject json = new JSONObject(respContent);
            JsonResult result = new JsonResult(response.statusCode, json);

            // The parser maps result.data to a FileHash, and the Result keeps the JSON result's
            // code alongside it.
            ResponseParser2<FileHash> parser = new ResponseParser2<FileHash>() {
                @Override
                public final FileHash parse(JsonResult result) throws JSONException {
                    return FileHash.fromJson(result.data);
                }
            };

            return new Result<FileHash>(result.code, parser.parseSafely(result) );
        } catch (JSONException e) {
            throw new JsonParseException(e);
        }
    }


    @Override
    protected final  Result<FileHash> parseResponse(NetworkResponse response) throws SdkException, IOException {
        return parseResponse3(response);
    }

    /**
     * 获取包体内容类型.
     */
    @Override
    public final String getBodyContentType() {
        return multipartEntity.getContentType().getValue();
    }

    /**
     * 获取包体. 直接返回本对象包含的MultipartEntity实体
     */
    @Override
    public final HttpEntity getBody() {
        return multipartEntity;
    }

    /**
     * 是否可重复发送. 由MultipartEntity决定
     */
    @Override
    public final boolean isRepeatable() {
        return multipartEntity.isRepeatable();
    }
}

/*
 * Implements StorageOperations through plain roaming API calls. hashFile resolves the hash of a
 * file, uploading it when the server lacks it. verifyFile downloads a URL into a local file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class PlainFileUploader implements StorageOperations {

    @Override
    public final CloudFileInfo upload(String ticket, Session session, String parentId, String fileName,
                                      String mimeType, File file, SizeLimitPolicy listener) throws SdkException {
        return null;
    }

    @Override
    public final CloudFileInfo uploadWithKey(String ticket, Session session, String fileName, String parentId,
                                             String mimeType, String fileKey, File file, SizeLimitPolicy listener) throws SdkException {
        return null;
    }

    @Override
    public final void resume(String ticket, Session session, String fileKey, File file,
                             SizeLimitPolicy listner) throws SdkException {


    }

    @Override
    public final String hashFile(String ticket, Session session, String fileKey, File file,
                                 SizeLimitPolicy listener) throws SdkException {
        //计算hash
        String hash = SdkUtils.computeHash(file);
        // hash的较验
        Response response = RoamingApi.getThumbnailUptoken(ticket, session, file.length(), hash);
        // A failure with "exist" keeps the local hash as the result; any other failure is thrown.
        // On success, the AccessToken's token is passed to downloadFile with the file, and the
        // sha1 it reports replaces the local hash.
        if (!response.isOk()) {
            //失败
            if (!"exist".equalsIgnoreCase(response.result)) {
                throw new ApiException(response.result, response.msg);
            }
        } else {
            //成功
            hash = RoamingApi.downloadFile(((AccessToken) response.data).token,
                    file).data.sha1;
        }

        return hash;
    }

    @Override
    public final void verifyFile(String ticket, Session session, String fileKey, File file, SizeLimitPolicy listener) throws SdkException {
        // The response data is taken as the download URL string.
        Response response = RoamingApi.getRoamingInfoThumbnail(ticket, session, fileKey);
        if (!response.isOk()) {
            throw new ApiException(response.result, response.msg);
        }

        // 输出到文件
        FileOutputStream os = null;
        try {
            try {
                // A target file that cannot be opened is reported as a ServiceTimeoutException.
                os = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new ServiceTimeoutException(e);
            }
            RoamingApi.downloadToStream((String) response.data, os, listener);
        } finally {
            //关闭流
            SdkUtils.closeQuietly(os);
        }
    }
}

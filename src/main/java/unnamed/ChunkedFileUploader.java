/*
 * Implements the storage operations on top of the roaming API. upload and uploadWithKey hash the
 * file and ask for an upload token. On success they push the bytes through an UploadWorker and
 * commit with the key it reports; when the server answers "exist" they commit with the local hash
 * and no secret key. hashFile follows the same token-then-commit pattern for a thumbnail, but ends
 * by binding the hash to a key through requestFileKey. resume and verifyFile fetch a download
 * location and stream it into a local file. Each of the three private helpers turns a reply with
 * null data into an ApiException carrying the server's result and message.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public final class ChunkedFileUploader implements StorageOperations {

    //在云端创建这个文件实体，并关联至对应的hash值
    private static String requestFileKey(String ticket, Session session, String key, String hash, String token) throws SdkException {
        // The reply data is cast to RoamingRecord2, and its thumbnail field is what callers
        // receive as the key now stored against the hash.
        Response response = RoamingApi.setRoamingInfoThumbnail(ticket, session, key, token, hash);
        RoamingRecord2 data = (RoamingRecord2) response.data;
        // A null payload counts as failure whatever the result code says.
        if (data == null) {
            throw new ApiException(response.result, response.msg);
        } else {
            return data.thumbnail;
        }
    }

    //向云端的指定文件上传
    private static CloudFileInfo requestUpload(String ticket, Session session, String fileKey, long size, String hash, String secretkey) throws
            SdkException {
        // Commits to an existing fileKey. secretkey is null when the server already holds content
        // with this hash.
        Response response = RoamingApi.commitRoamingFile(ticket, session, fileKey,
                size, hash, secretkey);
        CloudFileInfo data = (CloudFileInfo) response.data;
        if (data == null) {
            throw new ApiException(response.result, response.msg);
        } else {
            return data;
        }

    }

    //在指定的文件夹下创建一个文件，并上传
    private static CloudFileInfo requestUploadWithKey(String ticket, Session session, String fileKey,
                                                      String fileName, String mimeType, long size, String hash, String secretkey) throws SdkException {
        //请求
        Response response = RoamingApi.commitGroupFile(ticket, session, fileKey,
                fileName, mimeType, size, hash, secretkey);
        // Creates the file under fileKey with the given name and type; a null payload is failure
        // as in the other helpers.
        CloudFileInfo data = (CloudFileInfo) response.data;
        if (data == null) {
            throw new ApiException(response.result, response.msg);
        } else {
            return data;
        }
    }

    /**
     * 文件上传。
     *
     * @param ticket    鉴权id.
     * @param fileKey   上传文件的父目录.
     * @param fileName  上传文件名称.
     * @param mimeType  上传文件的MimeType.
     * @param file      上传的文件.
     * @param session   路由服务.
     * @param listener  上传的监听器.
     * @return CloudFileInfo.
     * @throws SdkException 异常.
     */
    @Override
    public final CloudFileInfo upload(String ticket, Session session, String fileKey, String fileName, String mimeType, File file,
                                      SizeLimitPolicy listener) throws SdkException {

        // The local hash goes with the token request so the server can report that identical
        // content already exists.
        String hash = SdkUtils.computeFileHash(file);
        Response credentialResponse = RoamingApi.getUploadToken(ticket, session, fileKey,
                fileName, mimeType, file.length(), hash);
        CloudFileInfo data;
        // On success the worker is built from the credentials, file and listener. Its getUploadKey
        // result, not the local hash, is committed together with credentials.key.
        if (credentialResponse.isOk()) {
            StsCredentials credentials = (StsCredentials) credentialResponse.data;
            UploadWorker worker = new UploadWorker(credentials, file, listener);
            String uploadHash = worker.getUploadKey();
            data = requestUploadWithKey(ticket, session, fileKey,
                    fileName, mimeType, file.length(), uploadHash, credentials.key);
        } else {
            // Only the "exist" result (any letter case) is tolerated: the content is already
            // stored, so no bytes are sent and the commit uses the local hash with a null secret
            // key. Any other failure is thrown.
            if (!"exist".equalsIgnoreCase(credentialResponse.result)) {
                throw new ApiException(credentialResponse.result, credentialResponse.msg);
            }
            data = requestUploadWithKey(ticket, session, fileKey,
                    fileName, mimeType, file.length(), hash, null);
        }

        return data;
    }

    /**
     * 文件上传，提交到指定的key。
     *
     * @param fileKey   上传文件的父目录.
     * @param fileName  上传文件名称.
     * @param mimeType  上传文件的MimeType.
     * @param file      上传的文件.
     * @param ticket    鉴权id.
     * @param userId    提交上传结果所用的key.
     * @param session   路由服务.
     * @param listener  上传的监听器.
     * @return CloudFileInfo.
     * @throws SdkException 异常.
     */
    @Override
    public final CloudFileInfo uploadWithKey(String ticket, Session session, String fileKey, String fileName, String mimeType, String userId,
                                             File file, SizeLimitPolicy listener) throws SdkException {


        // Same flow as upload, except the commit goes through requestUpload to userId instead of
        // creating a file under fileKey. fileName and mimeType only reach the token request.
        String hash = SdkUtils.computeFileHash(file);
        Response uptokenResult = RoamingApi.getUploadToken(ticket, session, fileKey,
                fileName, mimeType,
                file.length(),
                hash);
        CloudFileInfo data;
        if (uptokenResult.isOk()) {
            StsCredentials credentials = (StsCredentials) uptokenResult.data;
            UploadWorker worker = new UploadWorker(credentials, file, listener);
            String uploadHash = worker.getUploadKey();
            data = requestUpload(ticket, session, userId,
                    file.length(),
                    uploadHash, credentials.key);
        } else {
            if (!"exist".equalsIgnoreCase(uptokenResult.result)) {
                throw new ApiException(uptokenResult.result, uptokenResult.msg);
            }

            //特殊情况
            //云端的数据库里找到了对应的hash值
            //不用再进行文件上传
            data = requestUpload(ticket, session, userId,
                    file.length(),
                    hash, null);
        }

        return data;
    }

    @Override
    public final void resume(String ticket, Session session, String fileKey, File file, SizeLimitPolicy listener) throws SdkException {

        // The download info must succeed before the output file is opened, so a failed lookup
        // leaves the local file untouched.
        Response response = RoamingApi.getFileDownloadInfo(ticket, session, fileKey);
        if (!response.isOk()) {
            throw new ApiException(response.result, response.msg);
        }

        // 输出到文件
        FileOutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                // A target file that cannot be opened is reported as a ServiceTimeoutException
                // wrapping the FileNotFoundException.
                throw new ServiceTimeoutException(e);
            }
            RoamingApi.downloadFileToStream(((DownloadLink) response.data).url, outputStream, listener);
        } finally {
            // Runs on every path; outputStream is still null here if opening failed.
            SdkUtils.closeQuietly(outputStream);
        }

    }

    @Override
    public final String hashFile(String ticket, Session session, String userId, File file, SizeLimitPolicy listener) throws SdkException {

        String hash = SdkUtils.computeFileHash(file);
        // Uses the thumbnail token endpoint, sized by the file length and keyed by the local hash.
        Response uptokenResult = RoamingApi.getUploadTokenForThumbnail(
                ticket, session,
                file.length(),
                hash);

        String uploadHash;
        if (uptokenResult.isOk()) {
            StsCredentials credentials = (StsCredentials) uptokenResult.data;
            UploadWorker worker = new UploadWorker(credentials, file, listener);
            // The value finally returned is the one from requestFileKey on the next step. That
            // call binds the local hash, not this worker key, to userId using credentials.key.
            uploadHash = worker.getUploadKey();

            // 关联上传结果和图片
            uploadHash = requestFileKey(ticket, session, userId, hash, credentials.key);
        } else {
            if (!"exist".equalsIgnoreCase(uptokenResult.result)) {
                throw new ApiException(uptokenResult.result, uptokenResult.msg);
            } else {
                // When the content already exists, the binding is made with a null token.
                uploadHash = requestFileKey(ticket, session, userId, hash, null);
            }
        }

        return uploadHash;
    }

    @Override
    public final void verifyFile(String ticket, Session session, String fileKey, File file, SizeLimitPolicy listener) throws SdkException {

        // Unlike resume, the response data is itself the URL string rather than a DownloadLink.
        Response response = RoamingApi.getRoamingInfoThumbnailUrl(ticket, session, fileKey);
        if (!response.isOk()) {
            throw new ApiException(response.result, response.msg);
        }

        // 输出到文件
        FileOutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new ServiceTimeoutException(e);
            }
            RoamingApi.downloadFileToStream((String) response.data, outputStream, listener);
        } finally {
            SdkUtils.closeQuietly(outputStream);
        }

    }


}

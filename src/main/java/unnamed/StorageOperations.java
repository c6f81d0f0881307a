/*
 * Declares the five storage calls a backend implements: two uploads, download resume, hashing and
 * verification. Each call takes the user id and session, reports progress through a
 * SizeLimitPolicy and signals failure as SdkException.
 */
package unnamed;

import java.io.File;

/**
 * Shared contract for the storage backends. StorageDispatcher picks one implementation per session
 * and forwards each call unchanged.
 */
public interface StorageOperations {
    /**
     * Returns the committed file's info once the upload and its commit succeed.
     */
    CloudFileInfo upload(final String userId, final Session session, final String groupId,
                   final String spaceId, final String fileName, final File file,
                   final SizeLimitPolicy listener) throws SdkException;

    CloudFileInfo uploadWithKey(final String userId, final Session session,
                          final String groupId, final String spaceId, final String key,
                          final String fileName, final File file,
                          final SizeLimitPolicy listener) throws SdkException;

    /**
     * Fills file with the content of topFileId; in ResumableUploadStorage an existing local file
     * is continued from its length rather than restarted.
     */
    void resume(final String userId, final Session session, final String topFileId,
                final File file, final SizeLimitPolicy listener) throws SdkException;

    String hashFile(final String userId, final Session session, final String parentId,
                    final File file, final SizeLimitPolicy listener) throws SdkException;

    void verifyFile(final String userId, final Session session, final String spaceId,
                    final File file, final SizeLimitPolicy listener) throws SdkException;
}

/*
 * Picks one storage implementation from the session's store type when constructed, then forwards
 * each operation to it with the same arguments. The choice is fixed for the dispatcher's lifetime,
 * and the session passed to later calls does not change it.
 */
package unnamed;

import java.io.File;

/**
 * Storage layer dispatcher
 */
public final class StorageDispatcher implements StorageOperations {
    /**
     * Assigned exactly once, in the switch below, and never replaced.
     */
    private final StorageOperations delegate;

    public StorageDispatcher(final Session session) {
        // Type 1 selects ResumableUploadStorage, 2 selects ChunkedFileUploader and 4 selects
        // PlainFileUploader; 3 and any other value fail in the default branch.
        switch (session.getStoreType()) {
            case 1: {
                this.delegate = new ResumableUploadStorage();
                break;
            }
            case 2: {
                this.delegate = new ChunkedFileUploader();
                break;
            }
            case 4: {
                this.delegate = new PlainFileUploader();
                break;
            }
            default:
                // Construction stops here, so no dispatcher exists without a delegate.
                throw new IllegalStateException("unknown storage type!");
        }
    }

    @Override
    public final CloudFileInfo upload(final String userId, final Session session,
                                      final String groupId, final String spaceId,
                                      final String fileName, final File file,
                                      final SizeLimitPolicy listener) throws SdkException {
        return delegate.upload(userId, session, groupId, spaceId, fileName, file, listener);
    }

    @Override
    public final CloudFileInfo uploadWithKey(final String userId, final Session session,
                                        final String groupId, final String spaceId,
                                        final String key, final String fileName, final File file,
                                        final SizeLimitPolicy listener) throws SdkException {
        // The arguments go through in the same order; the delegate decides how key is used.
        return delegate.uploadWithKey(userId, session, groupId, spaceId, key, fileName, file, listener);
    }

    @Override
    public final void resume(final String userId, final Session session,
                             final String topFileId, final File file, final SizeLimitPolicy listener)
            throws SdkException {
        // Unlike the upload calls, resume names a file id rather than a group and a space.
        delegate.resume(userId, session, topFileId, file, listener);
    }

    @Override
    public final String hashFile(final String userId, final Session session,
                                 final String parentId, final File file,
                                 final SizeLimitPolicy listener) throws SdkException {
        return delegate.hashFile(userId, session, parentId, file, listener);
    }

    @Override
    public final void verifyFile(final String userId, final Session session,
                                 final String spaceId, final File file,
                                 final SizeLimitPolicy listener) throws SdkException {
        delegate.verifyFile(userId, session, spaceId, file, listener);
    }
}

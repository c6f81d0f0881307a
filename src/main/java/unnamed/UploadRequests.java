/*
 * Builds roaming-record requests for RoamingApi. The full form adds this device's id, the platform
 * "android" and the device name.
 */
package unnamed;

public final class UploadRequests {
    public static Response<RoamingRecord2> submitRequestById(String host, Session userSession, String roamingId, String remotePath, String localId, String localPath, long size, String roamingPath, String roamingGroupId, String mimeType) throws SdkException {
        // The roamingId argument is looked up in the local-id column, and the file id found there
        // is sent as the remote id, which is null when nothing is mapped. roamingPath and
        // roamingGroupId fill the groupId and fileName slots of submitRequestFull in that order,
        // with isMobile false and extInfo null.
        return submitRequestFull(host, userSession, RoamingRecords.findRoamingId(host, userSession.getUser().userid, roamingId), remotePath, localId, localPath, size, roamingPath, roamingGroupId, false, null, mimeType);
    }

    public static Response<RoamingRecord2> submitRequestFull(String host, Session userSession, String remoteId, String remotePath, String localId, String localPath, long size, String groupId, String fileName, boolean isMobile, JsonWrapper extInfo, String mimeType) throws SdkException {
        return RoamingApi.createRoamingInfo(host, userSession, remoteId, remotePath, localId, localPath, DeviceUtils.getDeviceId(), "android", SdkUtils.getDeviceName(), size, groupId, fileName, isMobile, extInfo, mimeType);
    }

    public static Response<RoamingRecord2> submitBasicRequest(String host, Session userSession, String remotePath, Boolean isDir, String groupId, String fileName) throws SdkException {
        // The fourth and last arguments to updateRoamingInfo are sent as null.
        return RoamingApi.updateRoamingInfo(host, userSession, remotePath, null, groupId, fileName, null);
    }
}

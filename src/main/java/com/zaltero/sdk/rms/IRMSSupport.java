/*
 * Declares what a rights-management implementer supplies: document, owner and user data, stream
 * encryption and decryption, and a beginRms/endRms pair.
 */
package com.zaltero.sdk.rms;

interface IRMSSupport {
    String getContentId();

    String getOwner();

    byte[] getWatermark();

    byte[] getRightExtension();

    String getCurrentUser();

    byte[] getWrapperData(int flag);

    byte[] encryptStream(int dataLength, byte[] data);

    byte[] decryptStream(int dataLength, byte[] data);

    int beginRms(boolean isUpdating, byte[] uniqueFileID, RMSEnvelope rmsEnvelope);

    int endRms(int version);
}

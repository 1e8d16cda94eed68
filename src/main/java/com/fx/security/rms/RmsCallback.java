/*
 * Adapts the SDK's RMSSecurityCallback so PDF streams are decrypted and encrypted through
 * host.docHelper or host.protectController. Decryption buffers each object: startDecryptor returns
 * a ByteArrayOutputStream as the context, decryptData appends to it, and finishDecryptor decrypts
 * the whole buffer at once. Encryption takes two calls: getEncryptedSize computes the ciphertext
 * and caches it in pendingData, then encryptData copies that cache into the SDK's buffer. With
 * decrypting set, the scheme code comes from host.schemeConfig.flags, and schemeConfig.version
 * serves as the stream handle.
 */
package com.fx.security.rms;

import com.zaltero.sdk.pdf.RMSSecurityCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class RmsCallback
        extends RMSSecurityCallback
{
    /**
     * Ciphertext from the last getEncryptedSize call, consumed and cleared by encryptData, so a
     * second encryptData without a new size call fails.
     */
    private byte[] pendingData;
    RmsModule host;
    boolean decrypting;

    RmsCallback(RmsModule rmsModule, boolean decrypting)
    {
        this.host = rmsModule;
        this.decrypting = decrypting;
    }

    /**
     * Big-endian: {0,0,1,44} gives 300.
     */
    public static int readInt(byte[] bBytes)
    {
        int v1 = (bBytes[3] & 0xFF | (bBytes[2] & 0xFF) << 8) | (bBytes[1] & 0xFF) << 16;
        int v2 = (bBytes[0] & 0xFF) << 24;
        int value = v1 | v2;
        return value;
    }

    /**
     * Inverse of readInt: 300 gives {0,0,1,44}.
     */
    public static byte[] toBytes(int value)
    {
        byte[] bytes = new byte[4];
        bytes[0] = ((byte) (value >> 24 & 0xFF));
        bytes[1] = ((byte) (value >> 16 & 0xFF));
        bytes[2] = ((byte) (value >> 8 & 0xFF));
        bytes[3] = ((byte) (value & 0xFF));
        return bytes;
    }

    // Strips the 4-byte big-endian length prefix and any trailing padding.
    private byte[] microsoftDecryptData(byte[] inputBuffer)
    {
        byte[] headerBytes = new byte[4];
        headerBytes[0] = inputBuffer[0];
        headerBytes[1] = inputBuffer[1];
        headerBytes[2] = inputBuffer[2];
        headerBytes[3] = inputBuffer[3];
        int headerLen = readInt(headerBytes);
        // A prefix that is negative or larger than the bytes after it is rejected with null.
        if ((headerLen < 0) || (headerLen > inputBuffer.length - 4)) {
            return null;
        }
        int len = inputBuffer.length - 4;
        if (len <= 0) {
            return null;
        }
        byte[] outputBuffer = new byte[len];
        System.arraycopy(inputBuffer, 4, outputBuffer, 0, len);
        // Example: 20 input bytes with a prefix of 10 copy 16 bytes, then keep only the first 10.
        if (len - headerLen > 0) {
            byte[] newBuffer = new byte[headerLen];
            System.arraycopy(outputBuffer, 0, newBuffer, 0, headerLen);
            outputBuffer = newBuffer;
        }
        return outputBuffer;
    }

    public Object createContext(String csMethod, String key, String password)
    {
        return Integer.valueOf(123);
    }

    /**
     * Only accumulates into the context from startDecryptor; output comes from finishDecryptor,
     * and this always returns null.
     */
    public byte[] decryptData(Object context, byte[] pData)
    {
        if ((pData != null) && (pData.length != 0))
        {
            ByteArrayOutputStream bos = (ByteArrayOutputStream)context;
            bos.write(pData, 0, pData.length);
        }
        return null;
    }

    /**
     * Succeeds only when getEncryptedSize has just cached ciphertext of exactly the buffer's
     * length; pData is checked for emptiness, but its bytes are not used.
     */
    public boolean encryptData(Object context, int objNum, int keyLen, byte[] pData, byte[] buffer)
    {
        if ((pData == null) || (pData.length == 0)) {
            return false;
        }
        if ((pendingData == null) || (pendingData.length == 0)) {
            return false;
        }
        if (buffer.length != pendingData.length) {
            return false;
        }
        System.arraycopy(pendingData, 0, buffer, 0, buffer.length);
        pendingData = null;

        return true;
    }

    public byte[] finishDecryptor(Object context)
    {
        // Types 0 and 2 encrypt a length-prefixed payload, so the buffer is zero-padded to a
        // 16-byte multiple before decrypting, and the prefix is stripped afterwards.
        if ((host.docHelper.getSecurityType() == 0) || (host.docHelper.getSecurityType() == 2))
        {
            ByteArrayOutputStream decryptDataStream = (ByteArrayOutputStream)context;

            byte[] retData = null;

            int lastLen = decryptDataStream.size() % 16;
            if (lastLen != 0)
            {
                // pad to the 16-byte block size
                int fixLen = decryptDataStream.size() / 16;
                // Example: 37 bytes gives 37/16 = 2, so 48 bytes, the last 11 of them zero.
                int newLen = (fixLen + 1) * 16;
                byte[] fixArr = new byte[newLen];
                System.arraycopy(decryptDataStream.toByteArray(), 0, fixArr, 0, decryptDataStream.size());

                retData = host.docHelper.decrypt(fixArr);
            }
            else
            {
                retData = host.docHelper.decrypt(decryptDataStream.toByteArray());
            }
            try
            {
                decryptDataStream.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            if ((retData == null) || (retData.length == 0)) {
                return null;
            }
            retData = microsoftDecryptData(retData);

            return retData;
        }
        // Types outside 0 to 3 give null; types 1 and 3 decrypt the buffer as it is.
        if ((host.docHelper.getSecurityType() != 1) && (host.docHelper.getSecurityType() != 3)) {
            return null;
        }
        ByteArrayOutputStream decryptDataStream = (ByteArrayOutputStream)context;

        byte[] retData = null;

        retData = host.docHelper.decrypt(decryptDataStream.toByteArray());
        try
        {
            decryptDataStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        if ((retData == null) || (retData.length == 0)) {
            return null;
        }
        return retData;
    }

    public byte[] getEncryptKey(Object context)
    {
        return null;
    }

    /**
     * Reports the input size unchanged; padding and prefix are removed later, in finishDecryptor.
     */
    public int getDecryptedSize(Object context, int sourceSize)
    {
        return sourceSize;
    }

    /**
     * Returns 0 for empty data, an unknown scheme or a failed encryption, leaving any earlier
     * pendingData in place.
     */
    public int getEncryptedSize(Object context, int objNum, int keyLen, byte[] pData)
    {
        if ((pData == null) || (pData.length == 0)) {
            return 0;
        }
        byte[] retData = null;
        int securityType = host.docHelper.getSecurityType();
        if (decrypting) {
            securityType = host.schemeConfig.flags;
        }
        if ((securityType == 0) || (securityType == 2))
        {
            // The plain length goes in front so finishDecryptor can drop padding later: 5 bytes
            // become 9, starting {0,0,0,5}.
            byte[] fixArr = new byte[pData.length + 4];
            byte[] fixLen = toBytes(pData.length);
            fixArr[0] = fixLen[0];
            fixArr[1] = fixLen[1];
            fixArr[2] = fixLen[2];
            fixArr[3] = fixLen[3];
            System.arraycopy(pData, 0, fixArr, 4, pData.length);
            // With decrypting set, schemeConfig.version is used as the stream handle instead of
            // docHelper's.
            if (decrypting) {
                retData = host.protectController.encryptStream(host.schemeConfig.version, fixArr);
            } else {
                retData = host.docHelper.encrypt(fixArr);
            }
        }
        else if ((securityType == 1) || (securityType == 3))
        {
            if (decrypting) {
                retData = host.protectController.encryptStream(host.schemeConfig.version, pData);
            } else {
                retData = host.docHelper.encrypt(pData);
            }
        }
        if (retData == null) {
            return 0;
        }
        pendingData = new byte[retData.length];
        System.arraycopy(retData, 0, pendingData, 0, retData.length);

        return retData.length;
    }

    public int getCipher(Object context)
    {
        return 0;
    }

    public int getSecurityType()
    {
        return 5;
    }

    /**
     * Owner status follows bit 0x1 of docHelper's permissions.
     */
    public boolean isOwner(Object context)
    {
        return host.docHelper.isRestricted();
    }

    /**
     * The SDK's original permissions are ignored; docHelper's mapped value is returned instead.
     */
    public int getUserPermissions(Object context, int orig_permissions)
    {
        return host.docHelper.getPermissions();
    }

    public Object startDecryptor(Object context, int cipher, int objNum)
    {
        ByteArrayOutputStream decryptDataStream = new ByteArrayOutputStream();
        return decryptDataStream;
    }

    public void release()
    {
    }

    public boolean releaseContext(Object context)
    {
        return true;
    }
}

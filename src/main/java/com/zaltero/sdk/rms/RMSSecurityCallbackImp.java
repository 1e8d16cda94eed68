/*
 * Routes the PDF layer's security callback through an RMSManager so that protected streams are
 * encrypted and decrypted in its session. Encryption takes two calls. getEncryptedSize encrypts
 * the plaintext at once and keeps the ciphertext in mOutBuffer, and encryptData then copies that
 * buffer into the caller's array of the reported size. Decryption gathers every ciphertext chunk
 * in a per-object ByteArrayOutputStream from startDecryptor and decrypts it all in
 * finishDecryptor. For RMS types 0 and 2 a four-byte length header is added before encryption and
 * stripped after decryption.
 */
package com.zaltero.sdk.rms;

import androidx.annotation.NonNull;

import com.zaltero.sdk.pdf.RMSSecurityCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class RMSSecurityCallbackImp extends RMSSecurityCallback {
    private RMSManager mRmsManager;
    /**
     * Ciphertext from the last getEncryptedSize call, held until encryptData takes it. Only one
     * pending result exists, so the two calls must come in that order for each object.
     */
    private byte[] mOutBuffer;

    public RMSSecurityCallbackImp(RMSManager mRmsManager) {
        this.mRmsManager = mRmsManager;
    }

    @Override
    public void release() {

    }

    @Override
    public int getSecurityType() {
        return 5;
    }

    @Override
    public Object createContext(String filter, String subFilter, String path) {
        // Returns a fixed Integer whatever the filter, subfilter or path, and no per-document
        // state is kept.
        return 123;
    }

    @Override
    public boolean releaseContext(Object context) {
        return true;
    }

    @Override
    public boolean isOwner(Object context) {
        return mRmsManager.isRmsOwner();
    }

    @Override
    public int getUserPermissions(Object context, int length) {
        // The length argument is not used; permissions come wholly from the manager's merged
        // value.
        return mRmsManager.GetMergedPermissions();
    }

    @Override
    public byte[] getEncryptKey(Object context) {
        return null;
    }

    @Override
    public int getCipher(Object context) {
        return 0;
    }

    @Override
    public int getEncryptedSize(Object context, int objNum, int genNum, byte[] plaintText) {
        if (plaintText == null || plaintText.length == 0) {
            return 0;
        }
        byte[] cipherText = null;
        // RMS types 0 and 2 prepend a 4-byte length header and pad to 16-byte blocks
        if (mRmsManager.getRmsType() == 0
                || mRmsManager.getRmsType() == 2) {
            int len = plaintText.length + 4;
            // Rounds header plus data up to whole 16-byte blocks, zero-padded: 10 bytes of text
            // give len 14 and a 16-byte buffer, 12 give exactly 16, and 28 give 32.
            byte[] src = new byte[len % 16 == 0 ? len : len / 16 * 16 + 16];
            byte[] header = RMSUtil.intToByteArray(plaintText.length);
            src[0] = header[0];
            src[1] = header[1];
            src[2] = header[2];
            src[3] = header[3];
            System.arraycopy(plaintText, 0, src, 4, plaintText.length);
            cipherText = mRmsManager.rmsEncryptStream(src);
        } else if (mRmsManager.getRmsType() == 1
                || mRmsManager.getRmsType() == 3) {
            // Types 1 and 3 are encrypted as given. Any other type leaves cipherText null, and the
            // size reported is 0.
            cipherText = mRmsManager.rmsEncryptStream(plaintText);
        }
        if (cipherText == null) {
            return 0;
        }
        mOutBuffer = new byte[cipherText.length];
        System.arraycopy(cipherText, 0, mOutBuffer, 0, cipherText.length);
        return cipherText.length;

    }

    @Override
    public boolean encryptData(Object context, int objNum, int genNum, byte[] plaintext, byte[] outputCiphertext) {
        boolean result = false;
        // Succeeds only when an earlier getEncryptedSize left a non-empty buffer and the caller's
        // array has exactly its length. The plaintext is checked only for being non-empty. The
        // buffer is then cleared, so a second call needs a new size query.
        if (plaintext != null && plaintext.length != 0 && mOutBuffer != null && mOutBuffer.length != 0
                && outputCiphertext.length == mOutBuffer.length) {
            System.arraycopy(mOutBuffer, 0, outputCiphertext, 0, outputCiphertext.length);
            mOutBuffer = null;
            result = true;
        }

        return result;
    }

    @Override
    public Object startDecryptor(Object context, int objNum, int genNum) {
        // Each object gets its own buffer, which is returned as the handle that decryptData and
        // finishDecryptor cast back.
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        return bStream;
    }

    @Override
    public int getDecryptedSize(Object context, int size) {
        // The plain size is reported equal to the cipher size; the final result may be shorter
        // once the header and padding are removed.
        return size;
    }

    @Override
    public byte[] decryptData(Object decryptor, byte[] cipherData) {
        if (cipherData != null && cipherData.length != 0) {
            ByteArrayOutputStream bStream = (ByteArrayOutputStream) decryptor;
            bStream.write(cipherData, 0, cipherData.length);

        }
        // Chunks are only buffered here; plaintext is available only from finishDecryptor.
        return null;
    }

    @Override
    public byte[] finishDecryptor(Object decryptor) {
        byte[] plainText = null;
        if (mRmsManager.getRmsType() == 0
                || mRmsManager.getRmsType() == 2) {
            ByteArrayOutputStream bStream = (ByteArrayOutputStream) decryptor;
            byte[] bytes;
            // Pads the collected ciphertext with zeros up to a 16-byte multiple before decrypting:
            // 20 bytes give len 1 and a 32-byte array.
            int len = bStream.size() / 16;
            if (bStream.size() % 16 != 0) {
                bytes = new byte[(len + 1) * 16];
                System.arraycopy(bStream.toByteArray(), 0, bytes, 0, bStream.size());
                plainText = mRmsManager.rmsDecryptStream(bytes);
            } else {
                plainText = mRmsManager.rmsDecryptStream(bStream.toByteArray());
            }
            try {
                bStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (plainText != null && plainText.length != 0) {
                // The length header and padding still have to be removed; a null or empty
                // decryption returns null instead.
                plainText = microsoftDecryptData(plainText);
            } else {
                return null;
            }

        } else if (mRmsManager.getRmsType() == 1
                || mRmsManager.getRmsType() == 3) {
            ByteArrayOutputStream bStream = (ByteArrayOutputStream) decryptor;
            plainText = mRmsManager.rmsDecryptStream(bStream.toByteArray());
            try {
                bStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (plainText != null && plainText.length != 0) {

            } else {
                return null;
            }
        }

        return plainText;
    }

    /**
     * Needs at least four bytes. A stored length that is negative or longer than the remaining
     * data gives null, and so does a header with nothing after it. Otherwise the header is dropped
     * and trailing padding is cut: 32 bytes with a stored length of 10 keep 28 after the header,
     * then are trimmed to 10.
     */
    private byte[] microsoftDecryptData(@NonNull byte[] decryptedData) {
        byte[] len = new byte[4];

        len[0] = decryptedData[0];
        len[1] = decryptedData[1];
        len[2] = decryptedData[2];
        len[3] = decryptedData[3];
        // Get original data length
        int originalLength = RMSUtil.byteArrayToInt(len);
        byte[] decryptedStream = null;
        if (originalLength < 0 || originalLength > decryptedData.length - 4) {
            return decryptedStream;
        }
        if (decryptedData.length - 4 > 0) {
            decryptedStream = new byte[decryptedData.length - 4];
            System.arraycopy(decryptedData, 4, decryptedStream, 0, decryptedData.length - 4);
        } else {
            return decryptedStream;
        }

        if (decryptedStream.length - originalLength > 0) {
            byte[] originalData = new byte[originalLength];
            System.arraycopy(decryptedStream, 0, originalData, 0, originalLength);
            decryptedStream = originalData;
        }

        return decryptedStream;
    }
}

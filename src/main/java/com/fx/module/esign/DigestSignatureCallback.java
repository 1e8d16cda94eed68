/*
 * Supplies the SDK signing hooks for detached PKCS#7 signing. startCalcDigest hashes the byte
 * ranges the SDK names into a SHA-256 digest, which it keeps in a field. getDigest hands that
 * digest back, and sign sends it Base64-encoded to the eSign service and decodes the returned
 * signature. Because the digest field is shared state, startCalcDigest must run before getDigest,
 * while the remaining hooks return fixed values.
 */
package com.fx.module.esign;

import android.util.Base64;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.Signature;
import com.zaltero.sdk.pdf.SignatureCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.esign.EsignApi;

public class DigestSignatureCallback extends SignatureCallback {

    private byte[] digest;

    @Override
    public boolean startCalcDigest(FileReaderCallback fileReaderCallback, int[] ints, Signature signature, Object o) {
        // 按 4096 字节分块读取各字节区间（起点与长度成对给出），流式计算 SHA-256 摘要。
        try {
            MessageDigest digestUtils = MessageDigest.getInstance("SHA-256");
            byte[] block = new byte[4096];
            // ints holds (start, length) pairs. For example, {0, 1000, 5000, 300} hashes bytes 0
            // to 999 and then bytes 5000 to 5299, in array order.
            for (int index = 0; index < ints.length; index += 2) {
                int start = ints[index];
                int size = ints[index + 1];
                if (size == 0) {
                    continue;
                }
                for (int readLen, offset = 0; offset < size; offset += readLen) {
                    // Each read is capped at the buffer size, so a 10000-byte range is read as
                    // 4096, 4096 and then 1808 bytes.
                    readLen = Math.min(size - offset, block.length);
                    fileReaderCallback.readBlock(block, start + offset, readLen);
                    digestUtils.update(block, 0, readLen);
                }
            }
            // digest() also resets the MessageDigest, and the result stays in the field until the
            // next startCalcDigest call.
            this.digest = digestUtils.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public int continueCalcDigest(Object o, PauseCallback pauseCallback) {
        return 2;
    }

    @Override
    public byte[] getDigest(Object o) {
        return this.digest;
    }

    @Override
    public byte[] sign(byte[] digestHash, String filter, byte[] subFilter, int flags, Object pClientData) {
        // 将摘要以 Base64 发送给 eSign 服务签名，并解码返回的签名值。
        String signatureBuffer = EsignApi.signDigest(Base64.encodeToString(digestHash, Base64.DEFAULT));
        return Base64.decode(signatureBuffer, Base64.DEFAULT);
    }

    @Override
    public void release() {

    }

    @Override
    public boolean isNeedPadData() {
        return false;
    }

    @Override
    public int verifySigState(byte[] digestHash, byte[] signatureBuffer, Object pClientData) {
        return 1024;
    }

    @Override
    public int checkCertificateValidity(String filter, byte[] subFilter, Object pClientData) {
        return 0;
    }
}

/*
 * Builds an RSA signature block that carries a short payload inside PKCS#1 v1.5 type-1 padding and
 * signs it through MCrypto. getAvailablePayloadSize and getDigestInfoLength work out how many
 * payload bytes fit for a given key size and digest. shortSigSign hashes the data and lays out
 * 0x00 0x01, 0xFF filler, the encoded MelvevelSignature, a 0x00 separator and the DigestInfo. It
 * then hands the full-length block to signRecovery.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.x509.DigestInfo;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;

public class ShortSignedData {
    private DigestInfo createDigestInfo(byte[] digest, String digestAlgorithmOID) throws NoSuchAlgorithmException {
        return new DigestInfo(SignedData.getAlgorithmIdentifier(digestAlgorithmOID), digest);
    }
    
    /**
     * Example: a 2048-bit key gives a 256-byte block. Subtracting the DigestInfo length, 4, the
     * header length plus 2, and 3 leaves the free space S, and the payload is floor(S*3/4); S=101
     * gives 75. A small key with a long digest can make the result negative, and it is returned as
     * is.
     */
    public static int getAvailablePayloadSize(int mcryptoKeySize, String digestAlgorithmOID) throws IOException, NoSuchAlgorithmException {
        //signature = [0x00 0x01 0xFF* [short sig] 0x00 [digestInfo]]
            int firstBlockSize = 3;
            int digestInfoSize = getDigestInfoLength(digestAlgorithmOID);
            int padSize = 4;
            int shortSigHeader = MelvevelSignature.header.length + 2;
            int shortSigAvailableSize = (mcryptoKeySize / 8) - digestInfoSize - padSize - shortSigHeader - firstBlockSize;
            int payloadSize = (shortSigAvailableSize * 3) / 4;
            return payloadSize;
    }    
    
    public static int getDigestInfoLength(String digestAlgorithmOID) throws IOException, NoSuchAlgorithmException {
        // Digest sizes in bytes for each accepted name. Any other name leaves zero as null. The
        // encoded DigestInfo length depends on the array length, not on its bytes.
        byte[] zero = null;
        if (digestAlgorithmOID.equals("SHA1")) {
            zero = new byte[20];
        } else if (digestAlgorithmOID.equals("SHA224")) {
            zero = new byte[28];
        } else if (digestAlgorithmOID.equals("SHA256")) {
            zero = new byte[32];
        } else if (digestAlgorithmOID.equals("SHA384")) {
            zero = new byte[48];
        } else if (digestAlgorithmOID.equals("SHA512")) {
            zero = new byte[64];
        } else if (digestAlgorithmOID.equals("MD5")) {
            zero = new byte[16];
        } else if (digestAlgorithmOID.equals("RIPEMD128")) {
            zero = new byte[16];
        } else if (digestAlgorithmOID.equals("RIPEMD160")) {
            zero = new byte[20];
        } else if (digestAlgorithmOID.equals("RIPEMD256")) {
            zero = new byte[32];
        }
        return (new DigestInfo(SignedData.getAlgorithmIdentifier(digestAlgorithmOID), zero)).getEncoded().length;
    }   

    /**
     * 組出完整的sign value, 並用mcrypto進行sign
     */
    public byte[] shortSigSign(MCrypto mCrypto, byte[] translateBuffer, byte[] signatureBuffer, String digestAlgorithmOID) {
        try {
            //產生digest
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithmOID);
            byte[] digest = messageDigest.digest(signatureBuffer);
            //產生digest的digestinfo
            //先找簽章長度
            int mcryptoKeySize = ((RSAPublicKey) mCrypto.getX509Certificate().getPublicKey()).getModulus().bitLength();
            byte[] digestInfoBytes = this.createDigestInfo(digest, digestAlgorithmOID).getEncoded();
            
            //然後組出signature full-length
            byte[] signBytes = new byte[mcryptoKeySize / 8];
            for (int i = 0; i < signBytes.length; i++) {
                signBytes[i] = (byte) 0xFF;
            }
            signBytes[0] = 0x00;
            signBytes[1] = 0x01;
            signBytes[signBytes.length - digestInfoBytes.length - 1] = 0x00;
            System.arraycopy(digestInfoBytes, 0, signBytes, signBytes.length - digestInfoBytes.length, digestInfoBytes.length);
            
            //組出shortSig, 塞回去signature
            MelvevelSignature melvevelSignature = new MelvevelSignature(translateBuffer);
            byte[] shortSigBytes = melvevelSignature.getEncoded();
            // The short signature ends just before the separator. In the example above, a 40-byte
            // encoding fills 164 to 203, and bytes from index 2 up to its start stay 0xFF. An
            // encoding too long for the space makes arraycopy throw.
            System.arraycopy(shortSigBytes, 0, signBytes, signBytes.length - digestInfoBytes.length - 1 - shortSigBytes.length, shortSigBytes.length);
            return mCrypto.signRecovery(signBytes);
        } catch (Exception e) {
            // Every failure, checked or not, leaves as MCryptoException without a throws clause,
            // so callers see it as unchecked.
            throw sneakyThrow(new MCryptoException("Short Signature sign error, cause: " + e.getMessage(), e));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
    
}

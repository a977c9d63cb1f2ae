/*
 * Wraps a caller's input stream so that bytes read from it come out AES-decrypted with one key
 * held in the class; decrypt passes DECRYPT_MODE to the private helper, which builds the cipher
 * and the wrapping stream.
 */
package org.norneto.reader.util;

import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对指定的输入流进行AES解密。
 */
public class AesCipher
{
    /**
     * The byte length of this key sets the AES key size and must be 16, 24 or 32, or cipher.init
     * throws InvalidKeyException.
     */
    private static final byte[] key = "AES_KEY_16_BYTES".getBytes();

    private static CipherInputStream createCipherStream(int cipherMode, InputStream input) throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException
    {
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(cipherMode, spec);

        return new CipherInputStream(input, cipher);
    }

    /**
     * 对指定的输入流进行AES解密
     */
    public static CipherInputStream decrypt(InputStream input) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
    {
        return createCipherStream(Cipher.DECRYPT_MODE, input);
    }

}

/*
 * Wraps a Triple DES (DESede) key, built from the UTF-8 bytes of a string, in one encrypting and
 * one decrypting Cipher, both made once in the constructor and reused by every call. encrypt turns
 * UTF-8 text into lowercase hex ciphertext through byte2hex, and decrypt reverses this through
 * hex2byte. Both print the stack trace and return null when the cipher or the encoding step
 * throws.
 */
package cn.ralvitor.ecalendar.common.libs;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DES
{
  private static final String ALGORITHM = "DESede";
  Cipher cipher_en = null;
  Cipher cipher_de = null;

  /**
   * DESedeKeySpec needs at least 24 key bytes; a shorter key, or any other setup failure, surfaces
   * as an IllegalStateException wrapping the cause.
   */
  private DES(String key)
  {
    try
    {
      SecureRandom random = new SecureRandom();
      SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
      DESedeKeySpec keySpec = new DESedeKeySpec(key.getBytes("utf-8"));
      SecretKey secretKey = keyFactory.generateSecret(keySpec);
      this.cipher_en = Cipher.getInstance("DESede");
      this.cipher_en.init(Cipher.ENCRYPT_MODE, secretKey, random);
      this.cipher_de = Cipher.getInstance("DESede");
      this.cipher_de.init(Cipher.DECRYPT_MODE, secretKey, random);
      return;
    }
    catch (Exception e)
    {
      throw new IllegalStateException("Cipher setup failed", e);
    }
  }

  public String byte2hex(byte[] bytes)
  {
    StringBuffer hex = new StringBuffer();
    for (int i = 0; i < bytes.length; i++)
    {
      // Masking with 0xFF stops sign extension, and single digits are zero-padded, so byte -1
      // gives "ff" and byte 10 gives "0a".
      String str = Integer.toHexString(0xFF & bytes[i]);
      if (str.length() == 1)
        hex.append("0" + str);
      else
        hex.append(str);
    }
    return hex.toString();
  }

  public String decrypt(String hex)
  {
    try
    {
      return new String(this.cipher_de.doFinal(hex2byte(hex)), "utf-8");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  public String encrypt(String text)
  {
    try
    {
      return byte2hex(this.cipher_en.doFinal(text.getBytes("utf-8")));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /** Returns null for null, empty, odd-length or malformed input. */
  public byte[] hex2byte(String hex)
  {
    byte[] result = null;
    if (hex != null)
    {
      String str = hex.trim();
      int length = str.length();
      if ((length != 0) && (length % 2 != 1))
      {
        byte[] bytes = new byte[length / 2];
        int i = 0;
        try
        {
          while (i < str.length())
          {
            // Each pair is read as a hex literal, so "ff" decodes to 255 and is cast to byte -1; a
            // non-hex pair throws and leaves result null.
            int value = Integer.decode("0X" + str.substring(i, i + 2)).intValue();
            bytes[(i / 2)] = ((byte)value);
            i += 2;
          }
          result = bytes;
        }
        catch (Exception ignored)
        {
        }
      }
    }
    return result;
  }
}

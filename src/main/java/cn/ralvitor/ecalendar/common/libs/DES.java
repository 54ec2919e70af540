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

  private DES(String paramString)
  {
    try
    {
      SecureRandom localSecureRandom = new SecureRandom();
      SecretKeyFactory localSecretKeyFactory = SecretKeyFactory.getInstance("DESede");
      DESedeKeySpec localDESedeKeySpec = new DESedeKeySpec(paramString.getBytes("utf-8"));
      SecretKey localSecretKey = localSecretKeyFactory.generateSecret(localDESedeKeySpec);
      this.cipher_en = Cipher.getInstance("DESede");
      this.cipher_en.init(1, localSecretKey, localSecureRandom);
      this.cipher_de = Cipher.getInstance("DESede");
      this.cipher_de.init(2, localSecretKey, localSecureRandom);
      return;
    }
    catch (Exception localException)
    {
      throw new IllegalStateException("Cipher setup failed", localException);
    }
  }

  public String byte2hex(byte[] paramArrayOfByte)
  {
    StringBuffer localStringBuffer = new StringBuffer();
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      String str = Integer.toHexString(0xFF & paramArrayOfByte[i]);
      if (str.length() == 1)
        localStringBuffer.append("0" + str);
      else
        localStringBuffer.append(str);
    }
    return localStringBuffer.toString();
  }

  public String decrypt(String paramString)
  {
    try
    {
      String str = new String(this.cipher_de.doFinal(hex2byte(paramString)), "utf-8");
      paramString = str;
      return paramString;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  public String encrypt(String paramString)
  {
    try
    {
      String str = byte2hex(this.cipher_en.doFinal(paramString.getBytes("utf-8")));
      paramString = str;
      return paramString;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  /** Returns null for null, empty, odd-length or malformed input. */
  public byte[] hex2byte(String paramString)
  {
    byte[] arrayOfByte1 = null;
    if (paramString != null)
    {
      String str = paramString.trim();
      int j = str.length();
      if ((j != 0) && (j % 2 != 1))
      {
        byte[] arrayOfByte2 = new byte[j / 2];
        int i = 0;
        try
        {
          while (i < str.length())
          {
            int m = Integer.decode("0X" + str.substring(i, i + 2)).intValue();
            arrayOfByte2[(i / 2)] = ((byte)m);
            i += 2;
          }
          arrayOfByte1 = arrayOfByte2;
        }
        catch (Exception localException)
        {
        }
      }
    }
    return arrayOfByte1;
  }
}

/*
 * Encrypts a string with the public key of an X.509 certificate stored as a raw resource, and
 * returns the result as Base64. Returns null if anything fails.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.yixia.star.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

public class RsaEncryptor {

    public static String encryptWithPublicKey(Context context, String data) {
        String ret = null;
        try {
            InputStream inStream = context.getResources()
                    .openRawResource(R.raw.public_key);
            CertificateFactory cf = CertificateFactory
                    .getInstance("X509");
            Certificate cert = cf.generateCertificate(inStream);
            PublicKey pub = cert.getPublicKey();

            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, pub);

            // getBytes uses the platform default charset.
            byte[] bdata = data.getBytes();
            int bLen = bdata.length;
            int offSet = 0, i = 0;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] cache;
            // Encrypt in blocks of at most 117 bytes
            while (bLen - offSet > 0) {
                if (bLen - offSet > 117) {
                    cache = cipher.doFinal(bdata, offSet, 117);
                } else {
                    cache = cipher.doFinal(bdata, offSet, bLen - offSet);
                }
                baos.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the block count, so it always lands on a multiple
                // of 117.
                offSet = i * 117;
            }
            byte[] encryptedData = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks in long output.
            ret = Base64.encodeToString(encryptedData, Base64.DEFAULT);
        } catch (Exception e) {

        }
        return ret;
    }

}

/*
 * Stand-in for the private key of the pay host (https://pay.example/m/...). Not part of the app: the app encrypts the
 * user's token for the withdraw calls with the certificate res/raw/public_key.cer (RsaEncryptor: RSA/PKCS1, blocks of
 * 117 bytes, Base64); that placeholder certificate (openssl, RSA 1024, CN=com.yixia.star placeholder) was made with
 * the key below (PKCS8, Base64), so the backend can read which user a withdraw is for.
 */
package com.yixia.girl.backend;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class StandInPayKey {

    public static final String PRIVATE_KEY =
            "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBALskvygZaEQbRtTnTQE54Iwaqb2V4Ugnz6RwdzMs7tEmibV7gHvZ"
            + "o7qAuaKzfRx/IN05BDHti2E4xZ5YqxC06TWF67Tq7p4yjUiEkO83Ie+Q4WSJ9i3rzEL2B+fZu0FNGWD29gQTqgedfDbgVY4qYjYk"
            + "t3EucaDCnxCKjLKEsNoFAgMBAAECgYARc/vf4X6321Nfx7KGyr8GUfZCmBfKguv6igKT4zzihJWTN1FkO4fpfNfTNKoWXkTSXN7n"
            + "SSAWkRTdD6fkhvq4uj8pRBGY2CzSClv1lIYCVU2iALm1t7OI7R0UuHf5cLma5y5/Cy3MdYg2q2YyAFeZigpPQvcxbyxwcnO3vqNy"
            + "gQJBAOgT4jSMYyz8OxQpTfBsW7znyNxhQXMjzOnxOoIPUhsFgAl6qPaFqKc12XoWu7l+LGpY6Vk06UqeBkSDkG9erxMCQQDObyGn"
            + "2vz1Pt2OpUl3JTTcsEFGjp9YGlyN2PIi3h2+A07M6656bRkgTI4rZyPtI0n+kGccAONutf+Y9fEQKT2HAkEAlkbR0h8Z1TZa9xor"
            + "6sPvv2oDaZjcbbc/6DiZH0DWdMLh/sFbiY5RAD1hXqo70sg98Hs0VtxpODUNb+4VZ9hS2wJAZvxMJwh6AAN/1qUg9H6sU5jex8tp"
            + "NTPZjq53heuXnO7bhiHh5pO84D8xAfgvlSNwy73QosjSra3AONghjjV0ywJBAMtIAzJ/Cl+2funQZOrmuv8YPJaqUeh1jhRGOrVV"
            + "MilYW5ouEhQJ6+UaiYkjy1i9KTWe2isn1FDqPyIyVd//ntU=";

    public static String decrypt(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] data = Base64.getMimeDecoder().decode(base64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < data.length; offset += 128) {
                out.write(cipher.doFinal(data, offset, Math.min(128, data.length - offset)));
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

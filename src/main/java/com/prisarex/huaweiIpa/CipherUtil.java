/*
 * Verifies RSA signatures over text for in-app purchases. getPublicKey supplies the Base64 X.509
 * key stored in the app's string resources. doCheck turns that key text into an RSA public key and
 * checks the Base64 signature against the content.
 */
package com.prisarex.huaweiIpa;

import android.util.Base64;

import com.prisarex.ka.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.cocos2dx.javascript.AppActivity;

public class CipherUtil {
    /**
     * This is the JCA name passed to Signature.getInstance, so the key that doCheck builds has to
     * be an RSA key.
     */
    private static final String SIGN_ALGORITHMS = "SHA256WithRSA";

    // The app's IAP public key, from its settings.
    public static String getPublicKey() {
        return AppActivity.getContext().getString(R.string.iap_public_key);
    }

    // Verifies a Base64 SHA256WithRSA signature with a Base64 X.509 key: false on any error.
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            // The content is signed as its UTF-8 bytes, so the signer must have used that same
            // encoding of the text.
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}

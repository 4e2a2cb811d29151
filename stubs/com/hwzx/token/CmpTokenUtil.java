// Stand-in for the maker's request-signing library (not served): RSA-encrypts the JSON and the time with the given public key.
package com.hwzx.token;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class CmpTokenUtil {

    /**
     * json 中加入 "timestamp"（毫秒）后用 X.509 格式的 RSA 公钥分段加密（RSA/ECB/PKCS1Padding），返回 Base64 文本。
     * 出错时返回空串。
     */
    public static String getCmpToken(String json, String rsaPublicKey, long time) {
        try {
            String text = json == null ? "{}" : json.trim();
            if (text.endsWith("}")) {
                String head = text.substring(0, text.length() - 1);
                text = head + (head.trim().equals("{") ? "" : ",") + "\"timestamp\":" + time + "}";
            } else {
                // Text not ending in } just gets the time digits appended, with no key.
                text = text + time;
            }
            byte[] keyBytes = Base64.decode(rsaPublicKey, Base64.DEFAULT);
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding takes 11 bytes, so a 2048-bit key encrypts 245-byte chunks into
            // 256-byte blocks.
            int block = (key.getModulus().bitLength() + 7) / 8 - 11;
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += block) {
                out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("CmpTokenUtil", "token", e);
            return "";
        }
    }
}

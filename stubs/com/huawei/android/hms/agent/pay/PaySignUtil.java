// Stand-in for Huawei's HMS agent (not the real SDK): signs pay requests and checks the signs of
// pay answers, for real, with SHA256withRSA from java.security.
package com.huawei.android.hms.agent.pay;

import android.util.Base64;
import android.util.Log;

import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

public final class PaySignUtil {

    private static final String TAG = "PaySignUtil";
    private static final String ALGORITHM = "SHA256withRSA";

    /** The entity's non-empty fields but sign, sorted by name, as key=value joined by '&'. */
    public static String getStringForSign(Object entity) {
        TreeMap<String, String> fields = new TreeMap<String, String>();
        for (Field field : entity.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || field.getName().equals("sign")) {
                continue;
            }
            field.setAccessible(true);
            try {
                Object value = field.get(entity);
                if (value != null && !value.toString().isEmpty()) {
                    fields.put(field.getName(), value.toString());
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return content.toString();
    }

    /** Base64 SHA256withRSA sign of the content with a base64 PKCS#8 key; null when the key can't be read. */
    public static String rsaSign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "rsaSign failed: " + e);
            return null;
        }
    }

    public static boolean checkSign(PayResultInfo result, String publicKey) {
        return verify(getStringForSign(result), result.sign, publicKey);
    }

    public static boolean checkSign(OrderResult result, String publicKey) {
        return verify(getStringForSign(result), result.sign, publicKey);
    }

    private static boolean verify(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "checkSign failed: " + e);
            return false;
        }
    }
}

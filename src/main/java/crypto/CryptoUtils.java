package crypto;

import api.ApiClient;

import app.misc.RequestCallback;

import com.eldevan.online.models.DataRequestBody;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Digests and requests for the backend calls (payment confirmation, parental PIN). The backend's
 * cipher and its key belong to the native library, which is not part of this project: bodies go
 * as plain JSON, and an encrypted answer cannot be read, so decryptData always fails.
 */
public final class CryptoUtils {

    private CryptoUtils() { }

    public static String sha256Hex(String text) {
        return digest("SHA-256", text);
    }

    public static String md5Hex(String text) {
        return digest("MD5", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String encodeBody(JSONObject json) {
        return json.toString();
    }

    public static String buildPaymentPayload(String deviceModel, String price, String appType) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_model", deviceModel);
            json.put("price", price);
            json.put("app_type", appType);
        } catch (Exception ignored) {
        }
        return encodeBody(json);
    }

    /**
     * Always throws: the key of the backend's answers is not available.
     */
    public static String decryptData(String data) {
        throw new IllegalStateException("The backend's answer cannot be decrypted without its key");
    }

    /**
     * Posts body to url with the six tokens as headers; the answer, or null on failure, goes to
     * callback with requestType.
     */
    public static void sendRequest(RequestCallback callback, int requestType, DataRequestBody body, String url,
                                   String token1, String token2, String token3, String token4, String token5, String token6) {
        try {
            ApiClient.getService(url).postDataRequest(url, body, token1, token2, token3, token4, token5, token6)
                    .enqueue(new Callback<DataRequestBody>() {
                        @Override
                        public void onResponse(Call<DataRequestBody> call, Response<DataRequestBody> response) {
                            callback.onResponse(response.body(), requestType);
                        }

                        @Override
                        public void onFailure(Call<DataRequestBody> call, Throwable t) {
                            callback.onResponse(null, requestType);
                        }
                    });
        } catch (Exception e) {
            callback.onResponse(null, requestType);
        }
    }
}

/*
 * Callback interface with one method receiving a JSON object and one signalling completion.
 */
package ad.core;

import org.json.JSONObject;

public interface AdDataCallback {

    /**
     * 事件回调
     */
    void onResult(JSONObject dataObj);

    /**
     * 事件回调
     */
    void onFinish();

}

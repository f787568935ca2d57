/*
 * Receives a remote config result and hands the JSON, together with the SDK context, to
 * KeyBehaviorManager.applyRemoteConfig; the finish callback does nothing.
 */
package ad.core;

import org.json.JSONObject;

public class KeyBehaviorConfigCallback implements AdDataCallback {
    public final KeyBehaviorManager manager;

    public KeyBehaviorConfigCallback(KeyBehaviorManager keyBehaviorManager) {
        this.manager = keyBehaviorManager;
    }

    @Override
    public void onResult(JSONObject jsonObject) {
        KeyBehaviorManager.applyRemoteConfig(manager, AdSdk.SdkHolder.instance.context, jsonObject);
    }

    @Override
    public void onFinish() {

    }
}

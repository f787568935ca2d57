/*
 * Loads two JSON objects saved in shared preferences, under keys data and data_fill, into the
 * static string maps dataMap and fillMap, once per process. Callers read the maps directly after
 * calling loadData, and AdSdk.SdkHolder.instance must hold a context before the first call.
 */
package ad.core;

import common.util.ViewUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * <p> 广告配置缓存管理类</p>
 *
 */
public class AdConfigCache {

    /**
     * Set before any reading, so a load whose JSON fails to parse is not retried on later calls.
     */
    public static boolean init = false;
    public static void loadData() {
        if (!init) {
            init = true;
            String data = ViewUtils.getSpValue("ad_first_ac73ox",AdSdk.SdkHolder.instance.context,"data","");
            try {
                // Text that is not a JSON object throws JSONException, which is printed; the map
                // keeps whatever entries it already had, and the second key is still read.
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // Each value is stored via optString, so nested objects or numbers become
                    // their string form, and a repeated key overwrites the earlier entry.
                    dataMap.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data = ViewUtils.getSpValue("ad_first_ac73ox", AdSdk.SdkHolder.instance.context,"data_fill","");
            try {
                JSONObject jsonObject = new JSONObject(data);
                Iterator<String> iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    fillMap.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static HashMap<String, String> dataMap = new HashMap<>();
    public static HashMap<String, String> fillMap = new HashMap<>();
}

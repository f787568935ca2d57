/*
 * Handles the reply to AdPolicyManager.requestConfig and pushes the settings it finds into the
 * KeyBehaviorManager singleton and shared preferences. The body must be JSON with code 1 and a
 * data.params object. The blocks ad_deduct_active, ad_reports and ad_price_reports are each
 * optional and are applied in that order. oldKeyBehavior decides whether the later blocks run, and
 * failures are only logged.
 */
package ad.core;

import android.content.Context;
import android.os.Looper;

import com.qb.adsdk.filter.QBAdLog;

import common.util.ViewUtils;

import sdk.net.http.client.HttpRequest;
import sdk.net.http.client.HttpResponse;
import sdk.net.http.client.StringResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class CfgCallback extends StringResponseCallback {
    public final Context context;
    public final AdRequestContext requestContext;

    /**
     * Results are delivered through the given looper, which requestConfig passes as the main
     * looper.
     */
    public CfgCallback(Looper mainLooper, Context context, AdRequestContext requestContext) {
        super(mainLooper);
        this.context = context;
        this.requestContext = requestContext;
    }

    @Override
    public void handleFailure(HttpRequest request, Throwable exception) {
        // Only logs, so a failed request leaves earlier key behavior settings as they were.
        if (!request.isSuccess()) {
            QBAdLog.e(exception, "cfg url ");
        }
    }

    @Override
    public void handleResponse(HttpRequest request, HttpResponse<String> response) {
        if (!response.isSuccess()) {
            int error_code = response.code;
            QBAdLog.w("AdPolicyManager#onResponse: code = {}", error_code);
        } else {
            String data = response.body;
            if (data == null) {
                QBAdLog.w("AdPolicyManager#onResponse: body = null");
            } else {
                QBAdLog.d("cfg data = {}", data);
                try {
                    // Only this constructor can throw JSONException here, because the opt methods
                    // return defaults instead; a malformed body therefore skips every block.
                    JSONObject jo = new JSONObject(data);
                    int code = jo.optInt("code");
                    if (code != 1) {
                        String msg = jo.optString("msg");
                        QBAdLog.w("AdPolicyManager#onResponse: err {}", msg);
                        return;
                    }
                    JSONObject jData = jo.optJSONObject("data");
                    if (jData == null) {
                        return;
                    }
                    JSONObject jParams = jData.optJSONObject("params");
                    if (jParams == null) {
                        return;
                    }
                    JSONObject deductInfo = jParams.optJSONObject("ad_deduct_active");
                    // time and price are read as strings, so both numeric and string JSON values
                    // work, and unparsable text becomes 0. Example: time "30" and price "0.5" set
                    // deductActiveTime to 30000 ms and deductActivePrice to 0.5, while a zero in
                    // either one leaves both unchanged.
                    if (deductInfo != null) {
                        int secs = 0;
                        float score = 0f;
                        try {
                           secs = Integer.parseInt(deductInfo.optString("time", "0"));
                        } catch (Exception e) {
                        }
                        try {
                            score = Float.parseFloat(deductInfo.optString("price", "0"));
                        } catch (Exception e) {
                        }

                        //如果有扣量配置, 初始化
                        if (secs != 0 && score != 0) {
                            KeyBehaviorManager manager = KeyBehaviorManager.SingletonHolder.INSTANCE;
                            QBAdLog.d("KeyBehaviorConfigManager#parseDeductActiveConfig: time[{}] price[{}]", secs, score);
                            manager.deductActiveTime = secs * 1000L;
                            manager.deductActivePrice = score;
                        }
                    }

                    //关键行为配置
                    if (requestContext.oldKeyBehavior == 4) {
                        // Value 4 stops after the deduct settings; value 3 also applies the
                        // behavioral config from params and then continues to the report blocks
                        // like any other value.
                        return;
                    } else if (requestContext.oldKeyBehavior == 3) {
                        KeyBehaviorManager.SingletonHolder.INSTANCE.applyBehavioralConfig(context, jParams);
                    }
                    JSONObject jReports = jParams.optJSONObject("ad_reports");

                    if (jReports != null) {
                        // This event is sent whenever ad_reports is present, before any of its
                        // values are checked.
                        KeyBehaviorManager.sendKeyEvent(context, "key_event_request_success", "source", "single");
                        // Each integer setting falls back to 0 when it is missing or not a valid
                        // integer; for example, chance "abc" gives a select weight of 0.
                        int ad_imp_upper = 0;
                        try {
                            ad_imp_upper = Integer.parseInt(jReports.optString("upperLimit", "0"));
                        } catch (Exception e) {
                        }
                        int ad_imp_upper_1 = 0;
                        try {
                            ad_imp_upper_1 = Integer.parseInt(jReports.optString("upperLimit_1", "0"));
                        } catch (Exception e) {
                        }
                        int select_weight = 0;
                        try {
                            select_weight = Integer.parseInt(jReports.optString("chance", "0"));
                        } catch (Exception e) {
                        }
                        int upper_time = 0;
                        try {
                            upper_time = Integer.parseInt(jReports.optString("hour", "0"));
                        } catch (Exception e) {
                        }

                        String unitIds = jReports.optString("unitIds", "");
                        String unitIds_1 = jReports.optString("unitIds_1", "");

                        //更新配置和扣量配置
                        if (requestContext.oldKeyBehavior == 1) {
                            // k_b_mode is 1 only when oldKeyBehavior is 1, and it is rewritten for
                            // every report block found.
                            ViewUtils.putSharedValue("qb_ad_key_behaviors", context, "k_b_mode", 1);
                        } else {
                            ViewUtils.putSharedValue("qb_ad_key_behaviors", context, "k_b_mode", 0);
                        }
                        KeyBehaviorManager manager = KeyBehaviorManager.SingletonHolder.INSTANCE;
                        manager.initStores(context);
                        // The two unit id strings are paired with their limits by position:
                        // unitIds with upperLimit, and unitIds_1 with upperLimit_1.
                        manager.unitReports.update(new String[]{unitIds, unitIds_1}, new int[]{ad_imp_upper, ad_imp_upper_1}, false);
                        // updateLimits is called again by the price block below, so when both
                        // blocks are present, its second call gets the price block's hour and
                        // chance.
                        manager.updateLimits(context, upper_time, select_weight);
                    }

                    JSONObject jPrice = jParams.optJSONObject("ad_price_reports");
                    // A missing ad_price_reports ends processing; it is the last block.
                    if (jPrice == null) {
                        return;
                    }
                    String times = jPrice.optString("times", "");
                    String prices = jPrice.optString("prices", "");
                    int select_weight = 0;
                    try {
                        select_weight = Integer.parseInt(jPrice.optString("chance", "0"));
                    } catch (Exception e) {
                    }
                    int upper_time = 0;
                    try {
                        upper_time = Integer.parseInt(jPrice.optString("hour", "0"));
                    } catch (Exception e) {
                    }
                    if (requestContext.oldKeyBehavior == 1) {
                        ViewUtils.putSharedValue("qb_ad_key_behaviors", context, "k_b_mode", 1);
                    } else {
                        ViewUtils.putSharedValue("qb_ad_key_behaviors", context, "k_b_mode", 0);
                    }
                    KeyBehaviorManager manager = KeyBehaviorManager.SingletonHolder.INSTANCE;
                    manager.initStores(context);
                    manager.priceReports.update(times, prices, false);
                    manager.updateLimits(context, upper_time, select_weight);
                } catch (JSONException e) {
                }

            }
        }
    }
}

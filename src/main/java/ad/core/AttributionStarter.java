/*
 * Decides at start-up whether attribution must be fetched. A result cached in the
 * qb_ad_key_behaviors preferences is loaded straight into the manager's KeyBehaviorData and
 * finished on the calling thread. When no result is cached, an AttributionQueryTask is started on
 * a new thread.
 */
package ad.core;

import android.content.Context;

import com.qb.report.Properties;

import common.util.ViewUtils;

import java.util.Objects;

public final class AttributionStarter implements Runnable {
    public final AdSdk taskHost;

    @Override
    public final void run() {
        AdSdk adSdk = this.taskHost;
        // A missing $ryAppKey property gives an empty app key, which is still passed on to the
        // query.
        String appKey = Properties.getProperty("$ryAppKey", "");
        KeyBehaviorManager keyBehaviorManager = KeyBehaviorManager.SingletonHolder.INSTANCE;
        Context context = adSdk.context;
        KeyBehaviorData keyBehaviorData = keyBehaviorManager.remoteConfig;
        // Throws NullPointerException when the manager has no remoteConfig, before any preference
        // is read.
        Objects.requireNonNull(keyBehaviorData);
        int pref = ViewUtils.getPref(context, "qb_ad_key_behaviors", "k_loc_tio", 0).intValue();
        // 0: not queried yet, 1: organic, otherwise non-organic with cached channel and account
        if (pref != 0) {
            if (pref == 1) {
                keyBehaviorData.behavior = KeyBehaviorData.BehaviorInfo.ORGANIC;
            } else {
                keyBehaviorData.behavior = new KeyBehaviorData.BehaviorInfo(null);
                keyBehaviorData.behavior.nonOrganic = true;
                keyBehaviorData.behavior.channel = ViewUtils.getPref(context, "qb_ad_key_behaviors", "k_loc_tio_ch", "");
                keyBehaviorData.behavior.accountId = ViewUtils.getPref(context, "qb_ad_key_behaviors", "k_loc_tio_adid", "");
            }
            keyBehaviorData.markFinished();
            return;
        }
        // The query runs off the calling thread, so in this case markFinished happens later on
        // that new thread.
        AttributionQueryTask attributionQueryTask = new AttributionQueryTask(keyBehaviorData, context, appKey);
        new Thread(attributionQueryTask).start();
    }

    public AttributionStarter(AdSdk adSdk) {
        this.taskHost = adSdk;
    }
}

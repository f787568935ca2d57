package ad.core;

import android.content.Context;

import common.util.ViewUtils;

/**
 * Custom-action key behaviours: the action keys and the count each needs, kept in the
 * key-behaviour prefs under their own keys.
 */
public class AdKeyBehaviors {
    public final Context context;
    public String[] actionKeys = new String[0];
    public int[] counts = new int[0];

    public AdKeyBehaviors(Context context) {
        this.context = context;
    }

    /** With init set, restores the stored keys and counts; otherwise stores the given ones. */
    public void update(String[] actionKeys, int[] counts, boolean init) {
        if (init) {
            String keys = ViewUtils.getPref(context, "qb_ad_key_behaviors", "custom_action_keys", "");
            String amounts = ViewUtils.getPref(context, "qb_ad_key_behaviors", "custom_action_counts", "");
            if (keys.isEmpty()) return;
            this.actionKeys = keys.split(",");
            String[] parts = amounts.split(",");
            this.counts = new int[this.actionKeys.length];
            for (int i = 0; i < this.counts.length && i < parts.length; i++) {
                try {
                    this.counts[i] = Integer.parseInt(parts[i]);
                } catch (NumberFormatException ignored) {
                }
            }
            return;
        }
        if (actionKeys == null || counts == null) return;
        this.actionKeys = actionKeys;
        this.counts = counts;
        StringBuilder amounts = new StringBuilder();
        for (int i = 0; i < counts.length; i++) {
            if (i > 0) amounts.append(',');
            amounts.append(counts[i]);
        }
        ViewUtils.putPref("qb_ad_key_behaviors", context, "custom_action_keys", String.join(",", actionKeys));
        ViewUtils.putPref("qb_ad_key_behaviors", context, "custom_action_counts", amounts.toString());
    }
}

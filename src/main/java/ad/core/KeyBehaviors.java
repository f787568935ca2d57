/*
 * Holds parallel arrays of minute thresholds and prices, parsed from comma-separated text kept in
 * the "qb_ad_key_behaviors" preferences. update with init true loads the stored text and ignores
 * its arguments. Otherwise it stores and reparses only the text that changed. getPrice walks the
 * arrays together, so index i of times pairs with index i of prices.
 */
package ad.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import common.util.ViewUtils;

/**
 * 关键行为: 时间段(分钟)和价格各用逗号拼接, 按已过去的时间查询对应价格.
 */
public class KeyBehaviors {

    public String timesText = "";
    public String pricesText = "";

    public int totalPrice = 0;

    public int[] times;
    public int[] prices;

    public int getPrice(long timestamp) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            // 已过去的分钟数...
            float spentMinutes = (currentTimeMillis - timestamp) / 1000 / 60.0F;
            // 每个时间段进行比对...
            for (int i = 0, len = times.length; i < len; i++) {
                // 时间段有效...
                if (spentMinutes <= times[i]) {
                    // If the arrays were never set, or prices is shorter than times, the exception
                    // is caught and -1 is returned as well.
                    return prices[i];
                }
            }
        } catch (Exception ignored) {
        }
        return -1;
    }

    public void setTimes(String times) {
        if (!TextUtils.isEmpty(times)) {
            String[] ss = times.split(",");
            this.times = new int[ss.length];
            try {
                for (int i = 0; i < ss.length; i++) {
                    // One bad entry empties the whole array, so "5,x" gives an empty array and
                    // getPrice then returns -1.
                    this.times[i] = Integer.parseInt(ss[i].trim());
                }
            } catch (Exception e) {
                Log.e("KeyBehaviors", "KeyBehaviors#times set error! " + times);
                this.times = new int[0];
            }
        } else {
            this.times = new int[0];
        }
    }

    public void setPrices(String prices) {
        if (!TextUtils.isEmpty(prices)) {
            String[] ss = prices.split(",");
            this.prices = new int[ss.length];
            try {
                for (int i = 0; i < ss.length; i++) {
                    this.prices[i] = Integer.parseInt(ss[i].trim());
                }
            } catch (Exception e) {
                Log.e("KeyBehaviors", "KeyBehaviors#prices set error! " + prices);
                this.prices = new int[0];
            }
        } else {
            this.prices = new int[0];
        }
    }

    public Context context;

    public KeyBehaviors(Context context) {
        this.context = context;
    }

    public KeyBehaviors() {
    }

    public void update(String times, String prices, boolean init) {
        if (init) {
            // The init path reads all three stored values, including totalPrice, and parses times
            // and prices from the stored text.
            this.timesText = ViewUtils.getValue(context, "qb_ad_key_behaviors", "p_times", "");
            this.pricesText = ViewUtils.getValue(context, "qb_ad_key_behaviors", "p_prices", "");
            this.totalPrice = ViewUtils.getValue(context, "qb_ad_key_behaviors", "totalPrice", 0).intValue();
            setTimes(this.timesText);
            setPrices(this.pricesText);
            return;
        }

        // Only changed text is written back and reparsed, so an unchanged value costs no
        // preference write.
        if (!this.timesText.equals(times)) {
            this.timesText = times;
            ViewUtils.putValue("qb_ad_key_behaviors", context, "p_times", times);
            setTimes(this.timesText);
        }

        if (!this.pricesText.equals(prices)) {
            this.pricesText = prices;
            ViewUtils.putValue("qb_ad_key_behaviors", context, "p_prices", prices);
            setPrices(this.pricesText);
        }
    }
}

// Stand-in helper shared by the four ad-network stand-ins (com.bytedance.sdk.openadsdk, com.qq.e,
// com.baidu.mobads.sdk.api, com.kwad.sdk.api): how a stand-in ad unit fills and at what price.
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A unit id fills unless it starts with "nofill"; its eCPM (in fen) is the number after its last
 * '_' ("csj_rv_300" bids 300), 0 when there is none. A numeric unit id (Kuaishou's) fills when it
 * is positive and bids its last four digits (90010300 bids 300). A unit id starting with "silent"
 * never answers (the networks' reward loads), as a network that times out. Answers arrive on the main looper, as the
 * networks' SDKs deliver them.
 */
public final class AdNetworkStandIn {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The bidding notices the networks were sent, as "win:unit:price" or "loss:unit:price". */
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();

    private AdNetworkStandIn() {
    }

    public static boolean fills(String unitId) {
        return unitId != null && !unitId.startsWith("nofill");
    }

    public static int price(String unitId) {
        if (unitId == null) return 0;
        int at = unitId.lastIndexOf('_');
        try {
            return at < 0 ? 0 : Integer.parseInt(unitId.substring(at + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean answers(String unitId) {
        return unitId == null || !unitId.startsWith("silent");
    }

    public static boolean fills(long unitId) {
        return unitId > 0;
    }

    public static int price(long unitId) {
        return (int) (unitId % 10000);
    }

    public static void notice(String kind, Object unitId, int price) {
        NOTICES.add(kind + ":" + unitId + ":" + price);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    /** How long a stand-in reward video plays, and how long after it the user closes it. */
    public static final long REWARD_VIDEO_MS = 1500, REWARD_CLOSE_MS = 500;

    /**
     * Plays a reward video as a network plays it in its own screen, in the main looper's time:
     * shown at once, rewarded when the video has played, closed by the user a moment later.
     */
    public static void playRewardVideo(Runnable show, Runnable reward, Runnable close) {
        MAIN.post(show);
        MAIN.postDelayed(reward, REWARD_VIDEO_MS);
        MAIN.postDelayed(close, REWARD_VIDEO_MS + REWARD_CLOSE_MS);
    }
}

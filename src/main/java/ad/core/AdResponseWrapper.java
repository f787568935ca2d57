/*
 * Presents either a single ad response or a list of them through the one AdResponse interface. The
 * constructor keeps a lone response as is; for a list it keeps the whole list and uses its first
 * element as the representative. The price and identity getters read that representative and fall
 * back to "unknow" or 0 when there is none. Win, loss and cache calls go to every list element, or
 * to the lone response when no list was given.
 */
package ad.core;

import com.qb.adsdk.callback.AdResponse;

import java.util.List;

public class AdResponseWrapper<T> implements AdResponse {
    public AdResponse response;
    public List responses;

    /**
     * A result that is neither an AdResponse nor a List, including null, leaves both fields null,
     * so every getter returns its fallback and every notification does nothing; an empty list sets
     * responses but leaves response null.
     */
    public AdResponseWrapper(T result) {
        if (result instanceof AdResponse) {
            this.response = ((AdResponse) result);
        } else if (result instanceof List) {
            responses = ((List) result);
            if (responses.size() > 0) this.response = ((AdResponse) responses.get(0));
        }
    }

    @Override
    public String getAdPlatform() {
        return response != null ? response.getAdPlatform() : "unknow";
    }

    @Override
    public String getAdUnitId() {
        return response != null ? response.getAdUnitId() : "unknow";
    }

    @Override
    public int getECPM() {
        return response != null ? response.getECPM() : 0;
    }

    @Override
    public void sendWinNotification(int price) {
        // The list is checked first, so with a list every element is notified, not only the
        // representative; each element is cast to AdResponse here.
        if (responses != null) {
            for (int j = 0; j < responses.size(); j++) {
                ((AdResponse) responses.get(j)).sendWinNotification(price);
            }
        } else if (response != null) {
            response.sendWinNotification(price);
        }
    }

    @Override
    public void sendLossNotification(int winnerEcpm, int lossReason, String adnId) {
        if (responses != null) {
            for (int j = 0; j < responses.size(); j++) {
                ((AdResponse) responses.get(j)).sendLossNotification(winnerEcpm, lossReason, adnId);
            }
        } else if (response != null) {
            response.sendLossNotification(winnerEcpm, lossReason, adnId);
        }
    }

    @Override
    public void storeToCache() {
        if (responses != null) {
            for (int j = 0; j < responses.size(); j++) {
                ((AdResponse) responses.get(j)).storeToCache();
            }
        } else if (response != null) {
            response.storeToCache();
        }
    }

    @Override
    public boolean isExpired() {
        throw new UnsupportedOperationException();
    }

    @Override
    public AdSize getAdParam() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getAdFloorPrice() {
        return response != null ? response.getAdFloorPrice() : 0;
    }
}

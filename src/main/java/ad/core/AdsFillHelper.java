/*
 * Tracks a status code and an optional filled ad for a fixed number of slots. init must be called
 * first, since every other method except isAllDone indexes adsStatus or ads. Status 2 means filled
 * and 4 means timed out. All status changes through setStatus are gated by
 * AdStatusUtils.isAllowed, while markTimedOut and resetStatus write directly.
 */
package ad.core;

import android.util.SparseArray;

import java.util.Arrays;

public class AdsFillHelper<T> {
    public SparseArray<T> ads;
    /**
     * 请参考AdStatusUtils中的描述
     */
    public int[] adsStatus;
    public int size;

    /**
     * A new array starts every slot at 0, and resetStatus then sets all of them to 1.
     */
    public void init(int size) {
        this.size = size;
        this.ads = new SparseArray<T>(size);
        this.adsStatus = new int[size];
    }

    public void resetStatus() {
        for (int i = 0; i < size; i++) {
            adsStatus[i] = 1;
        }
    }

    /**
     * Every slot still loading becomes 4, the value isExpired reports.
     */
    public void markTimedOut() {
        for (int i = 0; i < size; i++) {
            if (AdStatusUtils.isLoading(adsStatus[i])) {
                adsStatus[i] = 4;
            }
        }
    }

    /**
     * A null array counts as all done. Otherwise the result is true only when no slot is still
     * loading.
     */
    public boolean isAllDone() {
        if (adsStatus == null) return true;
        int i = 0;
        for (; i < size; i++) {
            if (AdStatusUtils.isLoading(adsStatus[i])) {
                break;
            }
        }
        // For example, with size 3 and statuses [2,3,4], no slot is loading and the result is
        // true.
        return i < size ? false : true;
    }

    public void setStatus(int index, int status, T ad) {
        // The status is written only when isAllowed accepts the move, but for status 2 the ad is
        // stored either way.
        if (AdStatusUtils.isAllowed(adsStatus[index], status)) adsStatus[index] = status;
        if (status == 2) {
            ads.put(index, ad);
        }
    }

    /** Whether any slot has filled. */
    public boolean hasResult() {
        for (int i = 0; i < size; i++) {
            if (adsStatus[i] == 2) return true;
        }
        return false;
    }

    public T getAd(int index) {
        return ads.get(index);
    }

    public boolean isExpired(int index) {
        return adsStatus[index] == 4;
    }


    @Override
    public String toString() {
        return "AdsFillHelper{" +
                "adsStatus=" + Arrays.toString(adsStatus) +
                ", size=" + size +
                '}';
    }
}

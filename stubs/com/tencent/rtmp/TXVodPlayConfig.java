// Stand-in for the settings of Tencent's LiteAV video-on-demand player: what the app sets is kept.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    String cacheFolderPath;
    String cacheMp4ExtName;
    int maxCacheItems;
    int progressInterval = 500;

    public void setCacheFolderPath(String path) {
        cacheFolderPath = path;
    }

    public void setCacheMp4ExtName(String extName) {
        cacheMp4ExtName = extName;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setProgressInterval(int intervalMs) {
        progressInterval = intervalMs;
    }
}

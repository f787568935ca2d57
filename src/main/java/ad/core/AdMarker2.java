package ad.core;

public interface AdMarker2 {
    void report(AdUnitInfo info, int eventId, int code, String msg, long time);
}

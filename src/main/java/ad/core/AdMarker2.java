package ad.core;

public interface AdMarker2 {
}

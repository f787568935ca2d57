/*
 * Creates platforms by class name through their no-argument constructor and files them by
 * platformName in a shared static map. A later registration under the same name replaces the
 * earlier one, and reflection errors propagate to the caller.
 */
package ad.core.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformRegistry {
  public static Map<String, AdPlatform> registry = new HashMap<>();

  public static AdPlatform get(String platform) {
    return registry.get(platform);
  }

  public static void register(String className)
      throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    Class<?> platformClass = Class.forName(className);
    AdPlatform adPlatform = (AdPlatform) platformClass.newInstance();
    String platform = adPlatform.platformName();
    registry.put(platform, adPlatform);
  }
}

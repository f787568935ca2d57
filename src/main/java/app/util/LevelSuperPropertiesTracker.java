/*
 * Supplies ThinkingAnalytics with dynamic super properties. Each call of getDynamicSuperProperties
 * builds a new JSON object whose "level" is the cached user's rightNumber, or 0 when no user is
 * cached, then logs and returns it.
 */
package app.util;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import app.glide.UserHolder;

import com.melnetec.qmssl.module.home.model.bean.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

public final class LevelSuperPropertiesTracker implements ThinkingAnalyticsSDK.DynamicSuperPropertiesTracker {
  public static final LevelSuperPropertiesTracker INSTANCE = new LevelSuperPropertiesTracker();

  @Override
  public final JSONObject getDynamicSuperProperties() {
    try {
      ThinkingAnalyticsHelper helper = ThinkingAnalyticsHelper.INSTANCE;
      JSONObject properties = new JSONObject();
      UserEntity userEntity = UserHolder.user;
      int rightNumber = userEntity != null ? userEntity.getRightNumber() : 0;
      properties.put("level", rightNumber);
      AppLogger logger = AppLogger.INSTANCE;
      AppLogger.error("eventId public dynamic：" + properties);
      return properties;
    } catch (JSONException e) {
      // JSONException is checked, so sneakyThrow rethrows it unchanged and unwrapped, and callers
      // see the original exception type.
      throw sneakyThrow(e);
    }
  }

  // Rethrows the checked exception unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

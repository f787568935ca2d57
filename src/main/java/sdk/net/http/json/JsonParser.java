package sdk.net.http.json;

import com.google.gson.Gson;

/** JSON to and from objects (Gson); a null or unreadable text gives null. */
public class JsonParser {
    private static final Gson GSON = new Gson();

    public <T> T fromJson(String json, Class<T> type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T> T fromJson(String json, java.lang.reflect.Type type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String toJson(Object value) {
        return GSON.toJson(value);
    }
}

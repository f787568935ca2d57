/*
 * Wraps one Gson instance shared by all parsers. Both fromJson overloads return null for null text
 * and turn any RuntimeException from Gson, a syntax error included, into null. toJson lets its
 * exceptions through.
 */
package sdk.net.http.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;

/** JSON to and from objects (Gson); a null or unreadable text gives null. */
public class JsonParser {
    /** Stack frames are written as their class, method, file and line. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(StackTraceElement.class, (JsonSerializer<StackTraceElement>) (frame, type, context) -> {
                // Only a serializer is registered, so reading a StackTraceElement from JSON still
                // uses Gson's default handling.
                JsonObject json = new JsonObject();
                json.addProperty("declaringClass", frame.getClassName());
                json.addProperty("methodName", frame.getMethodName());
                json.addProperty("fileName", frame.getFileName());
                json.addProperty("lineNumber", frame.getLineNumber());
                return json;
            })
            .create();

    /**
     * Follows the same null rules as the Type overload below, which ResponseCallback.parse uses
     * for generic types.
     */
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

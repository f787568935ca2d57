// Stand-in under a renamed (minified) name: the JSON serializer the SDK calls as f.k.a.a.j_2,
// handing on to Gson's toJson.
package f.k.a.a;

import com.google.gson.Gson;

public class j_2 {
    private static final Gson GSON = new Gson();

    public String g(Object value) {
        return GSON.toJson(value);
    }
}

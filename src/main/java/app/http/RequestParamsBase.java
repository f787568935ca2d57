package app.http;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/** Ordered request parameters (name, value); a null value is sent as "". */
public class RequestParamsBase {
    private final List<Pair<String, String>> params = new ArrayList<>();

    public void put(String name, String value) {
        params.add(new Pair<>(name, value == null ? "" : value));
    }

    public void put(String name, long value) {
        put(name, String.valueOf(value));
    }

    public List<Pair<String, String>> getParamsList() {
        return params;
    }
}

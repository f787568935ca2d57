/*
 * Request parameter set that can flatten the name/value pairs from RequestParamsBase into a
 * HashMap.
 */
package ad.core;

import android.util.Pair;

import app.http.RequestParamsBase;

import java.util.HashMap;
import java.util.List;

public class AdRequestParams extends RequestParamsBase {

    public AdRequestParams() {
        super();
    }

    public HashMap<String, String> toParamsMap() {
        HashMap<String, String> resultMap = new HashMap<>();
        final List<android.util.Pair<String, String>> paramsList = getParamsList();
        // A null or empty list yields an empty, non-null map.
        if (paramsList == null || paramsList.isEmpty()) {
            return resultMap;
        }

        for (android.util.Pair<String, String> pair : paramsList) {
            // Duplicate names keep the last pair's value, since each put overwrites the earlier
            // one.
            resultMap.put(pair.first, pair.second);
        }
        return resultMap;
    }

    @Override
    public List<Pair<String, String>> getParamsList() {
        return super.getParamsList();
    }
}

package app.ads.extra;

import app.ads.api.AdExtraProvider;
import app.ads.api.AdNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Extras sent with each reward request, e.g. "user_custom_data".
 */
public class ExtraProvider implements AdExtraProvider {
    public final Map<String, String> extras = new HashMap<>();

    public Map<String, String> getExtra(AdNetwork network) {
        return extras;
    }
}

// Stand-in for the TopOn (AnyThink) ad SDK: the info of one shown ad.
package com.anythink.core.api;

import java.util.Map;

public class ATAdInfo {
    private final Map<String, Object> localExtra;
    private final String showId;

    public ATAdInfo(String placementId) {
        localExtra = StandIn.EXTRAS.get(placementId);
        showId = "show_" + (++StandIn.shows);
    }

    public double getEcpm() {
        return 10.0;
    }

    public String getEcpmPrecision() {
        return "exact";
    }

    public int getNetworkFirmId() {
        return 15;
    }

    public Map<String, Object> getLocalExtra() {
        return localExtra;
    }

    public String getShowId() {
        return showId;
    }
}

package app.ads.api;

/**
 * Ad events for the caller; override only those needed.
 */
public abstract class AdEventListener {
    public void onShow() {
    }

    public void onClick() {
    }

    public void onAdFailed(int code, String msg) {
    }

    public void onAdResult(AdResult result) {
    }

    public void onAdClosed() {
    }
}

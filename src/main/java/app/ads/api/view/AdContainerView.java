/*
 * Base view for hosting an ad. Subclasses set adListener and call notifyError, which logs, removes
 * the view's children and reports the failure to adListener at most once, because the field is
 * cleared before the call.
 */
package app.ads.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ads.AdLog;
import app.ads.api.AdEventListener;

/**
 * A view that hosts an ad; errors reach adListener once.
 */
public class AdContainerView extends FrameLayout {
    public AdEventListener adListener;

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void notifyError(int code, String err) {
        AdLog.logError("adError-->code:" + code + ",error:" + err);
        removeAllViews();
        if (adListener != null) {
            AdEventListener listener = adListener;
            adListener = null;
            listener.onAdFailed(code, err);
        }
    }
}

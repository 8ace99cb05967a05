/*
 * Click listener that keeps, from construction on, the bubble view it belongs to.
 */
package lib.feature.base.coin.ui;

import app.ui.widget.ClickThrottleListener;

import com.weltafen.def.index.view.CoinCountdownView;

/** The tap handler of one coin bubble. */
public class CoinCountdownItem extends ClickThrottleListener {

    public final CoinCountdownView countdownView;

    public CoinCountdownItem(CoinCountdownView countdownView) {
        this.countdownView = countdownView;
    }
}

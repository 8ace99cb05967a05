/*
 * Fragment for the coin tab that wires four bubble views to itself and posts coin claims. Building
 * the view shows the cached coin total, gives each bubble its index, makes this fragment its
 * receive listener, and lets the invite button open InviteActivity. requestCoin sends the bubble
 * index, the doubled flag and the merged form fields to coin/receive on the io scheduler. A
 * success updates the total, shows the received coin in a dialog and starts that bubble's
 * countdown; a failure shows the server message.
 */
package lib.feature.base.coin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ui.widget.CoinDialog;
import core.account.model.UserInfo;
import core.net.observer.BaseObserver;
import core.util.CommonUtils;

import com.batch.financier.scissor.R;
import com.google.gson.JsonObject;
import com.heat.uncertainty.net.bean.BaseBean;
import com.weltafen.def.index.view.CoinCountdownView;
import com.weltafen.def.share.ui.InviteActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.main.core.data.api.ApiService;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/** The coin tab: coin bubbles with their cooldowns, the total coins and the way to the invite page. */
public class CoinCountdownListener extends Fragment implements CoinCountdownView.OnReceiveCoinListener {

    /**
     * The array position is the bubble index sent to the server, so the order must match slots 0
     * to 3 of CoinFreezeStore.
     */
    private static final int[] BUBBLE_IDS = {R.id.coin_bubble_0, R.id.coin_bubble_1, R.id.coin_bubble_2, R.id.coin_bubble_3};

    public Map<String, String> coinParams = new HashMap<>();
    public Map<String, String> coinExtras = new HashMap<>();
    public CoinCountdownView[] bubbles = new CoinCountdownView[BUBBLE_IDS.length];
    public TextView totalText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_coin, container, false);
        totalText = root.findViewById(R.id.coin_total);
        // Before the first refresh UserInfo is empty, so the total starts at 0.
        showTotal(UserInfo.getInstance().coins);
        for (int i = 0; i < BUBBLE_IDS.length; i++) {
            bubbles[i] = root.findViewById(BUBBLE_IDS[i]);
            bubbles[i].setIndex(i);
            bubbles[i].setOnReceiveCoinListener(this);
        }
        root.findViewById(R.id.invite_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), InviteActivity.class));
            }
        });
        return root;
    }

    public void showTotal(double coins) {
        // Shows up to two decimals with no trailing zeros: 3.0 shows "3" and 12.5 shows "12.5".
        totalText.setText(new DecimalFormat("0.##").format(coins));
    }

    /** Asks the server for the coin of bubble index; extras are merged into the form fields. */
    public void requestCoin(boolean doubled, final int index, Map<String, String> params, Map<String, String> extras) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) fields.putAll(params);
        // Extras are added last, so a key in both keeps its extras value: params a=1 and extras
        // a=2 send a=2.
        if (extras != null) fields.putAll(extras);
        CommonUtils.getInstance().create(ApiService.class).receiveCoin(index, doubled ? "1" : "0", fields)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>(getContext()) {
                    @Override
                    public void onResult(BaseBean<JsonObject> bean) {
                        JsonObject data = bean.getData();
                        // total is optional and updates the label only when it is present.
                        if (data.has("total")) showTotal(data.get("total").getAsDouble());
                        new CoinDialog(bubbles[index].getContext(), data.get("coin").getAsString()).show();
                        bubbles[index].startCountdown(index, data.get("countdown").getAsString());
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        // Without a call to super the BaseObserver log is skipped; no toast
                        // appears when the message is empty.
                        CommonUtils.showToast(bean.getMessage());
                    }
                });
    }
}

/*
 * A login screen with one button. A tap calls the bindWechat API. On success it opens MainActivity
 * and finishes this screen; on error it shows the server's message as a toast.
 */
package com.heat.uncertainty.user.view;

import android.content.Intent;
import android.view.View;

import core.util.CommonUtils;

import com.batch.financier.scissor.R;
import com.weltafen.def.index.MainActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.feature.base.BaseActivity;
import lib.main.core.base.callback.ApiCallback;
import lib.main.core.data.api.ApiService;
import lib.main.core.data.observer.UserObserver;

/** Binds the WeChat account through the server, then opens the home screen. */
public class LoginActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWechat();
            }
        });
    }

    public void bindWechat() {
        // The request runs on Schedulers.io and results arrive on the main thread, which the
        // activity start and the toast in the callbacks need.
        CommonUtils.getInstance().create(ApiService.class).bindWechat()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserObserver(getApplicationContext(), new ApiCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish removes the login screen so that back does not return to it.
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        CommonUtils.showToast(errorMsg);
                    }
                }));
    }
}

/*
 * Shared singleton that builds the Retrofit client, plus static helpers for invite code binding, a
 * reward beep and saving bitmaps. Services come from create, which rebuilds the client whenever
 * baseUrl has changed. bindInviteCode shows the usual call pattern: the request runs on the io
 * scheduler, the answer is delivered on the main thread to a BaseObserver, and that observer
 * forwards to a RequestCallback.
 */
package core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import app.share.api.ShareApi;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.heat.uncertainty.net.bean.BaseBean;
import com.weltafen.def.App;

import core.net.callback.RequestCallback;
import core.net.observer.BaseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.main.core.data.observer.UserSession;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The HTTP client (Retrofit on baseUrl, the login token in header "token"), toasts and images.
 */
public class CommonUtils {
    /** The backend's base URL; tests and the start point it at the server stand-in's port. */
    public static String baseUrl = System.getProperty("api.base.url", "http://localhost:8089/");
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile CommonUtils instance;
    public Retrofit retrofit;

    public static CommonUtils getInstance() {
        if (instance == null) {
            synchronized (CommonUtils.class) {
                if (instance == null) {
                    instance = new CommonUtils();
                }
            }
        }
        return instance;
    }

    public synchronized <T> T create(Class<T> service) {
        // The client is rebuilt when baseUrl no longer matches, for example after it is pointed at
        // another port; services created earlier keep the old client.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The token is read on each request, not when the client is built, so a later
                    // login is picked up; a null token goes out as an empty value.
                    String token = UserSession.getInstance().loginToken;
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", token == null ? "" : token).build());
                }
            }).build();
            // Retrofit rejects a base URL that does not end in a slash, so baseUrl must keep its
            // trailing slash.
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }

    public static void showToast(String text) {
        showTimedToast(text, Toast.LENGTH_SHORT);
    }

    public static void showTimedToast(String text, int duration) {
        // Null or empty text shows nothing. Toast needs a thread with a Looper, so callers should
        // use the main thread.
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(App.instance, text, duration).show();
        }
    }

    public static void bindInviteCode(String code, Context context, final RequestCallback callback) {
        getInstance().create(ShareApi.class).bindShare(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsonObject>(context) {
                    @Override
                    public void onResult(BaseBean<JsonObject> bean) {
                        if (callback != null) callback.onSuccess(bean.getData());
                    }

                    @Override
                    public void onFailure(BaseBean bean) {
                        // Calling super keeps the failure log before the caller is told.
                        super.onFailure(bean);
                        if (callback != null) callback.onFailure(bean.getCode(), bean.getMessage());
                    }
                });
    }

    /** A short beep as the reward sound. */
    public static void playRewardEffect() {
        try {
            // Volume 80 is on the 0 to 100 scale. Construction can throw when audio is
            // unavailable, and the catch absorbs that.
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            // The tone is released after 300 ms, once the 150 ms tone has ended, so the native
            // resource is freed without cutting the sound off.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, 300);
        } catch (Throwable e) {
            Log.w("CommonUtils", "no reward sound", e);
        }
    }

    public static void loadImage(Context context, ImageView view, Object model, int placeholderRes) {
        if (view == null) return;
        // One resource serves as both placeholder and error image; Glide.with(context) ties the
        // load to that context's lifecycle.
        Glide.with(context).load(model).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public static void loadAvatar(ImageView view, String url, int placeholderRes) {
        if (view == null) return;
        Glide.with(view).load(url).placeholder(placeholderRes).error(placeholderRes).circleCrop().into(view);
    }

    /** Saves as a new PNG (IMG_time.png; every caller passes no name) in the app's pictures folder; returns the path or "". */
    public static String saveBitmap(Bitmap bitmap, int quality, String name) {
        File dir = App.instance.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable, and internal
        // storage is used in that case.
        if (dir == null) dir = new File(App.instance.getFilesDir(), Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores quality here.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w("CommonUtils", "save failed", e);
            // On an IO failure, the empty string tells the caller that nothing was saved.
            return "";
        }
    }
}

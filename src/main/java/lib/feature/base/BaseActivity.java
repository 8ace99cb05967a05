/*
 * Base screen that inflates the subclass's layout, optionally goes full screen, and then calls
 * initView.
 */
package lib.feature.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean fullScreen;

    public abstract int getLayoutId();

    public abstract void initView();

    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen must be set before onCreate runs, for example in a field initializer, or it
        // is read as false.
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        initView();
    }
}

/*
 * A close control that does nothing while counting down. start unselects it, makes it
 * non-clickable, shows the time text and starts a ReceiveCountdownTimer with a 1000 ms step. Its
 * own click listener forwards to callback only while the view is selected.
 */
package com.weltafen.def.index.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.widget.ReceiveCountdownTimer;

import com.batch.financier.scissor.R;

/** A close button that shows "Ns" over itself until its timer ends; then a click calls callback. */
public class ReceiveCountdown extends FrameLayout {

    public TextView textView;
    public View.OnClickListener callback;

    public ReceiveCountdown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected() && callback != null) callback.onClick(v);
            }
        });
        // setOnClickListener makes a view clickable, so clickability is turned off again after it.
        setClickable(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = findViewById(R.id.receive_time);
    }

    public void start(long millis) {
        setSelected(false);
        setClickable(false);
        if (textView != null) textView.setVisibility(VISIBLE);
        new ReceiveCountdownTimer(this, millis, 1000L).start();
    }
}

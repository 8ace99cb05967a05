package com.weltafen.def.index.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class EnablePager extends ViewPager {

    public EnablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

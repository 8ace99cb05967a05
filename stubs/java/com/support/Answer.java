// Stand-in for the com.support.Answer SDK (not served): init only records the context.
package com.support;

import android.content.Context;

public class Answer {
    public static Context context;

    public static void init(Context context) {
        Answer.context = context.getApplicationContext();
    }
}

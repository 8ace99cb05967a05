/*
 * Writes debug and error messages under the AdPlatform tag, and writes nothing while debugEnabled
 * is false.
 */
package app.ads;

import android.util.Log;

public class AdLog {
    public static boolean debugEnabled=true;
    public static void logDebug(String msg){
        if(debugEnabled)
            Log.d("AdPlatform",msg);
    }

    public static void logError(String msg){
        if(debugEnabled)
            Log.e("AdPlatform",msg);
    }
}

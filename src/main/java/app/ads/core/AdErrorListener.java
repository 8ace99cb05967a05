/*
 * A single callback for ad load errors, taking a numeric code and a message.
 */
package app.ads.core;

public interface AdErrorListener {
    void onError(int code, String error);
}

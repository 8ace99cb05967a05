/*
 * Ad platforms with fixed int codes: Auto 0, TopOn 1, GroMore 2.
 */
package app.ads.api;

public enum AdNetwork {
    Auto(0), TopOn(1), GroMore(2);

    public final int value;

    AdNetwork(int value) {
        this.value = value;
    }
}

/*
 * Plain holder for the outcome of one ad: success, reward flag, price data, platform and ids.
 */
package app.ads.api;

public class AdResult {
    public boolean success;
    public boolean rewarded;
    public double cpm;
    public String precision;
    public int firmId;
    public AdNetwork platform;
    public String customExtra;
    public String showId;
}

package app.ads.api;

/**
 * Marks a source of extra request parameters for the ad networks.
 */
public interface AdExtraProvider {
}

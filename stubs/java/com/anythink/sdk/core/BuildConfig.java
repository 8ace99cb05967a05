// Stand-in for the TopOn (AnyThink) ad SDK: its BuildConfig, which the app probes for the SDK's presence.
package com.anythink.sdk.core;

public final class BuildConfig {
}

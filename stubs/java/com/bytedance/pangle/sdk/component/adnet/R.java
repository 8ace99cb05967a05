// Stand-in for the GroMore (ByteDance) ad SDK: a class of it, which the app probes for the SDK's presence.
package com.bytedance.pangle.sdk.component.adnet;

public final class R {
}

// Stand-in for the TT (Pangle) ad SDK, which is not rebuilt here: only the members AdUtil calls,
// answering on the main looper as the SDK answers asynchronously.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}

// Stand-in for the TopOn ad SDK, which is not rebuilt here: only the members AdUtil calls,
// answering on the main looper as the SDK answers asynchronously.
package com.anythink.core.api;

/**
 * Carries no ad data, unlike the SDK's ad info object.
 */
public class ATAdInfo {
}

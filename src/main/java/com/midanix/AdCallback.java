/*
 * Callback contract for code that must react when an ad closes.
 */
package com.midanix;

public interface AdCallback {
    void onAdClosed();
}

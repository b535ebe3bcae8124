/*
 * Launches the test suite for the given app key, using Unity's current activity, only when class
 * c.b.a.k can be loaded.
 */
package com.mitavio.sdk.testsuite;

import c.b.a.k;

import com.unity3d.player.UnityPlayer;

public class OmTestSuite {

    /**
     * Open Test Suite
     */
    public static void show(String appKey) {
        boolean isExist = true;
        try {
            // A load failure makes show return silently, so k.launch runs only after the lookup
            // succeeds.
            Class.forName("c.b.a.k");
        } catch (Exception e) {
            isExist = false;
        }
        if (!isExist) {
            return;
        }
        k.launch(UnityPlayer.currentActivity, appKey);
    }

}

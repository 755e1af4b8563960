package com.jaldazo.features;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Session tracking. Nothing reads session data yet.
 */
@Environment(EnvType.CLIENT)
public class SessionTracker {

    public static void register() {
        // Nothing to register.
    }
}

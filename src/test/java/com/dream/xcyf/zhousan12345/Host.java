package com.dream.xcyf.zhousan12345;

import hotline.HotlineServer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/**
 * The host's part that Robolectric leaves out: MainActivity embeds its tabs through
 * LocalActivityManager, whose launch path on SDK 35 asks the SDK-sandbox feature flags and then a
 * package-manager call that Robolectric does not serve. Turning those flags off lets it run.
 * Also starts the hotline server stand-in in-process, once, where the hosts setting points.
 */
public final class Host {
    private Host() {
    }

    public static HotlineServer server() {
        return HotlineServer.start(80);
    }

    public static void allowEmbeddedActivities() {
        try {
            Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
            Object off = Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] {flags},
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null);
            Field field = Class.forName("com.android.sdksandbox.flags.Flags").getDeclaredField("FEATURE_FLAGS");
            field.setAccessible(true);
            field.set(null, off);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

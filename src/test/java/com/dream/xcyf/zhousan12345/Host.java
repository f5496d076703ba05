package com.dream.xcyf.zhousan12345;

import hotline.HotlineServer;

import android.app.Activity;
import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part that Robolectric leaves out: MainActivity embeds its tabs through
 * LocalActivityManager, whose launch path on SDK 35 asks the SDK-sandbox feature flags and then a
 * package-manager call that Robolectric does not serve. Turning those flags off lets it run. Robolectric
 * also answers getParent() from its shadow alone, so each embedded activity's real parent is handed to it.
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
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)
                    Proxy.newProxyInstance(Host.class.getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                            (proxy, method, args) -> {
                                Activity parent = method.getName().equals("onActivityCreated")
                                        ? ReflectionHelpers.getField(args[0], "mParent") : null;
                                if (parent != null)
                                    Shadows.shadowOf((Activity) args[0]).setParent(parent);
                                return null;
                            }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

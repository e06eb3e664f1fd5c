// Stand-in for the MoPub SDK's CustomEventBannerFactory: the installed factory (setInstance) builds
// a custom event banner from its class name; internalCreate(name) is the default, by reflection.
package com.mopub.mobileads.factories;

import com.mopub.mobileads.CustomEventBanner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomEventBannerFactory {
    protected static CustomEventBannerFactory instance = new CustomEventBannerFactory();

    public static void setInstance(CustomEventBannerFactory factory) {
        instance = factory;
    }

    protected CustomEventBanner internalCreate(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<? extends CustomEventBanner> constructor = Class.forName(className).asSubclass(CustomEventBanner.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}

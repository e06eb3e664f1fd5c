// Stand-in for the MoPub SDK's CustomEventInterstitialFactory: the installed factory (setInstance)
// builds a custom event interstitial from its class name; internalCreate(name) is the default, by
// reflection.
package com.mopub.mobileads.factories;

import com.mopub.mobileads.CustomEventInterstitial;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class CustomEventInterstitialFactory {
    protected static CustomEventInterstitialFactory instance = new CustomEventInterstitialFactory();

    public static void setInstance(CustomEventInterstitialFactory factory) {
        instance = factory;
    }

    protected CustomEventInterstitial internalCreate(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<? extends CustomEventInterstitial> constructor = Class.forName(className).asSubclass(CustomEventInterstitial.class).getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}

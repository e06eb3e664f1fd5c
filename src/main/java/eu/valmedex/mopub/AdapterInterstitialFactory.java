/*
 * Replaces MoPub's interstitial factory lookup with two maps keyed by the requested class name.
 * internalCreate checks the listener map first and wraps a match in a new
 * GlobalCustomInterstitial. It then tries the class map, building that class through its
 * no-argument constructor. Otherwise it defers to the superclass lookup.
 */
package eu.valmedex.mopub;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.factories.CustomEventInterstitialFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AdapterInterstitialFactory extends CustomEventInterstitialFactory
{
	protected HashMap interstitialRegistry;
	protected HashMap listenerRegistry;

	public AdapterInterstitialFactory()
	{
		this.interstitialRegistry = new HashMap();
		this.listenerRegistry = new HashMap();
	}

	public final void registerInterstitial(String className, Class c)
	{
		this.interstitialRegistry.put(className, c);
	}

	@Override
	final protected CustomEventInterstitial internalCreate(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		CustomEventInterstitial interstitial = null;
		GlobalInterstitialListener gl;
		// A listener entry wins over a class entry with the same name, and each request gets its
		// own wrapper around the shared listener.
		if ((gl = (GlobalInterstitialListener) this.listenerRegistry.get(className)) != null)
		{
			interstitial = new GlobalInterstitialListener.GlobalCustomInterstitial(gl);
		} else
		{
			Class interstitialClass;
			if ((interstitialClass = (Class) this.interstitialRegistry.get(className)) != null)
			{
				interstitial = (CustomEventInterstitial) interstitialClass.newInstance();
			} else
			{
				interstitial = super.internalCreate(className);
			}
		}
		return interstitial;
	}
}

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

	public final void registerInterstitial(String adId, Class c)
	{
		this.interstitialRegistry.put(adId, c);
	}

	@Override
	final protected CustomEventInterstitial internalCreate(String adId) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		CustomEventInterstitial interstitial = null;
		GlobalInterstitialListener gl;
		// The listener registry is checked first, so a name found in both registries gets a
		// GlobalCustomInterstitial wrapping that listener.
		if ((gl = (GlobalInterstitialListener) this.listenerRegistry.get(adId)) != null)
		{
			interstitial = new GlobalInterstitialListener.GlobalCustomInterstitial(gl);
		} else
		{
			Class i;
			if ((i = (Class) this.interstitialRegistry.get(adId)) != null)
			{
				// A registered class needs a public no-argument constructor.
				interstitial = (CustomEventInterstitial) i.newInstance();
			} else
			{
				interstitial = super.internalCreate(adId);
			}
		}
		return interstitial;
	}
}

package eu.valmedex.mopub;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.factories.CustomEventBannerFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AdapterBannerFactory extends CustomEventBannerFactory
{
	protected HashMap registry;

	public AdapterBannerFactory()
	{
		this.registry = new HashMap();
	}

	public final void registerBanner(String adId, Class c)
	{
		this.registry.put(adId, c);
	}

	@Override
	final protected CustomEventBanner internalCreate(String adId) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		Class banner;
		// A registered name is built with its no-argument constructor; any other name falls back
		// to the default MoPub lookup.
		if ((banner = (Class) this.registry.get(adId)) != null)
		{
			return (CustomEventBanner) banner.newInstance();
		}
		return super.internalCreate(adId);
	}
}

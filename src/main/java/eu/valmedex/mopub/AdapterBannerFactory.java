/*
 * Replaces MoPub's banner factory lookup with a map from a requested class name to a Class
 * registered beforehand. internalCreate builds the registered class through its no-argument
 * constructor and falls back to the superclass lookup when nothing is registered under that name.
 */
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

	/**
	 * A later registration under the same name replaces the earlier one.
	 */
	public final void registerBanner(String className, Class c)
	{
		this.registry.put(className, c);
	}

	@Override
	final protected CustomEventBanner internalCreate(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		Class bannerClass;
		if ((bannerClass = (Class) this.registry.get(className)) != null)
		{
			return (CustomEventBanner) bannerClass.newInstance();
		}
		return super.internalCreate(className);
	}
}

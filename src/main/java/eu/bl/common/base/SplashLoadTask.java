/*
 * Runs application start-up as an AsyncTask. The UI thread records the start time and loads the
 * version, then the background thread runs initModules. Back on the UI thread, resources are
 * released, the elapsed milliseconds go to setPlacement, and the activity may launch. Each phase
 * sets an appState bit: 1, 4, then 2.
 */
package eu.bl.common.base;

import android.os.AsyncTask;
import android.os.SystemClock;

public class SplashLoadTask extends AsyncTask<Void, Void, Void> implements Runnable
{
	final SplashScreenActivity activity;
	
	protected long startTime;
	
	public SplashLoadTask(SplashScreenActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		execute();
	}
	
	@Override
	protected void onPreExecute()
	{
		startTime = SystemClock.uptimeMillis();
		
		BaseApplication.instance.loadVersion();
        
        BaseApplication.instance.appState |= 1;
	}
	
	@Override
	protected Void doInBackground(Void... params)
	{
		BaseApplication.instance.initModules();
		
		BaseApplication.instance.appState |= 4;
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		BaseApplication application = BaseApplication.instance;
		
		application.releaseResources();
        
        application.appState |= 2;
        
        startTime = SystemClock.uptimeMillis() - startTime;
        
        application.setPlacement((int)startTime);
        
        activity.task = null;
        
		activity.launchMainIfReady();
	}
}

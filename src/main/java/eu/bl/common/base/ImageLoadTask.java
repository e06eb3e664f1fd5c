/*
 * Downloads one image URL on a background thread and shares the decoded Bitmap on the UI thread.
 * Only a 200 response is decoded. deliverResult then drops this task from Globals.pendingTasks,
 * caches the bitmap by url, hands it to later pending tasks with an equal url, and calls
 * Globals.startNextTasks.
 */
package eu.bl.common.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class ImageLoadTask extends AsyncTask<Void, Void, Void>
{
	public String url;
	
	private Bitmap bitmap;
	
	private WeakReference imageRef = Globals.emptyReference;
	
	@Override
	protected Void doInBackground(Void... params)
	{
		final HttpClient client = Globals.createHttpClient();
		final HttpGet get = new HttpGet(url);
		
		try
		{
			final HttpResponse response = client.execute(get);
			final StatusLine statusLine = response.getStatusLine();
	        
			if (statusLine.getStatusCode() == HttpStatus.SC_OK)
			{
				HttpEntity entity;
				if ((entity = response.getEntity()) != null)
					try
					{
						bitmap = BitmapFactory.decodeStream(entity.getContent());
					} finally {
						// consumeContent sits in finally so the entity is released even when
						// decoding throws.
						entity.consumeContent();
					}
			}
		} catch (Throwable t) {
			// Any failure aborts the request and leaves bitmap null, and that null is still
			// delivered.
			get.abort();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result)
	{
		deliverResult(result);
	}
	
	public final boolean sameUrl(final ImageLoadTask other)
	{
		return url.contentEquals(other.url);
	}
	
	protected final void deliverResult(Void result)
	{
		if (Globals.pendingTasks.remove(this))
			--Globals.activeCount;
		
		// A cancelled task caches and delivers nothing, yet still lets queued tasks start.
		if (!isCancelled())
		{
			if (bitmap != null)
				Globals.bitmapCache.put(url, new SoftReference(bitmap));
			
			Globals.delivering = true;

			rebind(bitmap);
			
			// hand the same bitmap to queued tasks waiting for this url
			for (int i = Globals.activeCount, len = Globals.pendingTasks.size(); i < len; ++i)
			{
				ImageLoadTask listener = (ImageLoadTask)Globals.pendingTasks.get(i);
				
				if (listener.url == null || !listener.url.contentEquals(url))
					continue;
				
				// The scan runs from index Globals.activeCount. Removing entry i shifts later
				// entries down, so len and i both drop. With 5 entries, activeCount 2 and a match
				// at 3, len becomes 4 and the loop resumes at 3, which now holds the former entry
				// 4.
				Globals.pendingTasks.remove(i);
				
				--len;
				
				--i;
				
				listener.bitmap = bitmap;
				listener.rebind(bitmap);
			}
			
			Globals.delivering = false;
		}
		
		Globals.startNextTasks();
	}
	
	protected final void rebind(Object bitmap)
	{
		imageRef.get();
		
		imageRef = Globals.emptyReference;
	}
}

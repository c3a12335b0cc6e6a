/*
 * Loads a bitmap for a URL into an ImageView. It first checks a disk LRU cache keyed by the MD5 of
 * the URL; otherwise it downloads through HTTPHelper, decodes the image and caches it. On the UI
 * thread a loaded bitmap is shown with a 1200 ms fade-in. A failed load shows the fallback
 * resource passed to the constructor.
 */
package com.mitenix.android.Tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.mitenix.android.Helpers.DiskLRUImageCache;
import com.mitenix.android.Helpers.HTTPHelper;
import com.mitenix.android.Helpers.Utils;

import java.io.InputStream;

public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private ImageView bmImage;
	private Context context;
	private int notFoundImageResource;
	protected static final String TAG = DownloadImageTask.class.getSimpleName();
	private DiskLRUImageCache cache;

	public DownloadImageTask(final ImageView bmImage,
			final int notFoundImageResource, final Context context) {
		this.bmImage = bmImage;
		this.context = context;
		this.notFoundImageResource = notFoundImageResource;
		this.cache = new DiskLRUImageCache(context);
	}

	protected Bitmap doInBackground(final String... urls) {
		// Only the first URL given to execute is used; calling execute with no URL throws here.
		final String urldisplay = urls[0];
		Bitmap mIcon11 = null;

		mIcon11 = this.cache.getBitmap(Utils.md5(urldisplay));

		if (null == mIcon11) {
			InputStream in = null;
			try {
				in = HTTPHelper.executeGetAsInputStream(this.context, urldisplay);

				// decodeStream returns null for data it cannot decode, and that is then handled
				// like a failed download.
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (final Exception e) {

				Log.e(TAG, "Downloading Image Exception > " + e.getMessage());
			} finally {
				// Close errors are ignored because the bitmap, if any, has already been decoded.
				if (null != in) {
					try {
						in.close();
					} catch (final Exception ignored) {
					}
				}
			}

			// Only decoded images are cached, so a failed URL is tried again on the next request.
			if (null != mIcon11) {
				this.cache.put(Utils.md5(urldisplay), mIcon11);
			}
		}

		return mIcon11;
	}

	protected void onPostExecute(final Bitmap result) {
		if (result != null) {
			this.bmImage.setImageBitmap(result);
			final AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
			fadeIn.setDuration(1200);
			fadeIn.setFillAfter(true);
			this.bmImage.startAnimation(fadeIn);
		} else {
			this.bmImage.setImageResource(this.notFoundImageResource);
		}
	}
}

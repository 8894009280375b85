/*
 * Receives the events of a single load: it holds the Request, reports its size through
 * SizeReadyCallback, and is given drawables when loading starts, fails or is cleared, plus the
 * LifecycleListener events.
 */
package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

public interface Target extends LifecycleListener {

	void getSize(SizeReadyCallback cb);

	void onResourceReady(Object resource);

	void setRequest(Request request);

	void removeCallback(SizeReadyCallback cb);

	void onLoadStarted(Drawable placeholder);

	void onLoadFailed(Drawable errorDrawable);

	Request getRequest();

	void onLoadCleared(Drawable placeholder);
}

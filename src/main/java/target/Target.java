package target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.h_2;

public interface Target extends h_2 {

	void getSize(com.bumptech.glide.request.f_2 cb);

	void onResourceReady(Object resource);

	void setRequest(com.bumptech.glide.request.c_2 request);

	void removeCallback(com.bumptech.glide.request.f_2 cb);

	void onLoadStarted(Drawable placeholder);

	void onLoadFailed(Drawable errorDrawable);

	com.bumptech.glide.request.c_2 getRequest();

	void onLoadCleared(Drawable placeholder);
}

/*
 * Wraps Glide so that callers can load an image from a URL into an ImageView with one static call,
 * which returns Glide's target for that request.
 */
package com.telrivik.perception.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    public static Target<GlideDrawable> loadImageInto(Context context, String url, ImageView view) {
        return Glide.with(context).load(url).into(view);
    }
}

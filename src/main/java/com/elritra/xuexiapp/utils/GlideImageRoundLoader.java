/*
 * Banner image loader that loads each path object through Glide with rounded corners applied to
 * the bitmap.
 */
package com.elritra.xuexiapp.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.loader.ImageLoader;

public class GlideImageRoundLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // RoundedCorners takes its radius in pixels, so 20 gives a smaller visible curve on denser
        // screens.
        Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new RoundedCorners(20))).into(imageView);
    }
}

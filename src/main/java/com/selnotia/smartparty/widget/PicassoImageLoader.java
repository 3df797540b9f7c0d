package com.selnotia.smartparty.widget;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * GalleryFinal image loader drawing local pictures with Picasso. Its requests carry PICASSO_TAG,
 * which PicassoPauseOnScrollListener pauses and resumes.
 */
public class PicassoImageLoader implements ImageLoader {

    static final String PICASSO_TAG = "PicassoImageLoader";

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        RequestCreator request = Picasso.with(activity)
                .load(new File(path))
                .tag(PICASSO_TAG);
        if (defaultDrawable != null) {
            request.placeholder(defaultDrawable).error(defaultDrawable);
        }
        if (width > 0 || height > 0) {
            request.resize(width, height).centerInside();
        }
        request.into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Picasso 2.5.2 has no call that empties its shared memory cache.
    }
}

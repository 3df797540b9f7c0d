/*
 * Lets GalleryFinal pause and resume Picasso while its lists scroll. Both hooks act on every
 * request tagged PicassoImageLoader.PICASSO_TAG through the Picasso instance bound to the
 * application, so one pause holds back all such loads at once.
 */
package com.selnotia.smartparty.widget;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

import com.selnotia.smartparty.PartyApplication;
import com.squareup.picasso.Picasso;

/**
 * Pauses the requests of PicassoImageLoader while a gallery list scrolls, as GalleryFinal asks.
 */
public class PicassoPauseOnScrollListener extends PauseOnScrollListener {

    public PicassoPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Picasso.with(PartyApplication.getInstance()).resumeTag(PicassoImageLoader.PICASSO_TAG);
    }

    @Override
    public void pause() {
        Picasso.with(PartyApplication.getInstance()).pauseTag(PicassoImageLoader.PICASSO_TAG);
    }
}

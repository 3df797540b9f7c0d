/*
 * Plays a GIF raw resource in a loop. setMovieResource decodes it into a Movie and resets the
 * start time. Each onDraw picks the frame from the elapsed uptime modulo the movie's duration,
 * draws it centred, and requests the next draw while the view is visible.
 */
package com.selnotia.smartparty.H5Module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from a raw resource in a loop, centred in the view.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mMovieStart;

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int movieResId) {
        InputStream is = getResources().openRawResource(movieResId);
        mMovie = Movie.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Zero marks playback as not started, so the next draw restarts from the first frame.
        mMovieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // A zero duration, as with a single-frame GIF, is replaced by 1000 so the modulo never
        // divides by zero. For example, with an 800 ms movie and 2000 ms elapsed, frame time 400
        // is drawn.
        int duration = mMovie.duration();
        if (duration == 0) {
            duration = 1000;
        }
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // The offsets go negative when the movie is larger than the view, which crops it evenly on
        // both sides.
        mMovie.draw(canvas, (getWidth() - mMovie.width()) / 2f, (getHeight() - mMovie.height()) / 2f);
        // Redraws again only while this view is VISIBLE; once it stops, something else must call
        // invalidate to resume.
        if (getVisibility() == View.VISIBLE) {
            invalidate();
        }
    }
}

package com.valneren.lazy.jjj.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.valneren.lazy.jjj.R;
import com.valneren.lazy.jjj.cache.CacheLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class URLImageParser implements Html.ImageGetter {
    Context context;
    TextView container;

    public URLImageParser(TextView t, Context c) {
        this.context = c;
        this.container = t;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Html.fromHtml needs a drawable right away, so the launcher icon is returned at level 0.
        // The downloaded image is added later at level 1.
        final LevelListDrawable levelDrawable = new LevelListDrawable();
        Drawable empty = context.getResources().getDrawable(R.drawable.launcher_icon);
        levelDrawable.addLevel(0, 0, empty);
        levelDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // The "-150x150" part is removed from the source URL before loading.
        new LoadImage().execute(source.replace("-150x150", ""), levelDrawable);
        return levelDrawable;
    }

    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            try {
                // The memory cache is keyed by the rewritten URL.
                Bitmap cacheBitmap = CacheLoader.getInstance().getBitmapFromMemCache(source);
                if (cacheBitmap != null) return cacheBitmap;

                Bitmap bitmap;
                try (InputStream stream = new URL(source).openStream()) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }

                CacheLoader.getInstance().addBitmapToMemoryCache(source, bitmap);
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On any I/O failure, null is returned and the placeholder stays shown.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                // The context must be an Activity. Images are scaled to screen width minus 100 by
                // that width divided by 1.77, swapped for portrait images. For example, a width of
                // 1080 gives 980 by 553. The source aspect ratio is not kept.
                int longSide = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - 100;
                double shortSide = longSide / 1.77;
                Bitmap resizeBitmap;
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    resizeBitmap = Bitmap.createScaledBitmap(bitmap, (int) shortSide, longSide, false);
                } else {
                    resizeBitmap = Bitmap.createScaledBitmap(bitmap, longSide, (int) shortSide, false);
                }
                BitmapDrawable d = new BitmapDrawable(resizeBitmap);
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight());
                mDrawable.setLevel(1);
                // Setting the same text again makes the TextView lay out with the new drawable
                // bounds.
                CharSequence t = container.getText();
                container.setText(t);
            }
        }
    }
}

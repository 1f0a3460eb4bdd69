/*
 * Shows a file or a drawable resource as a circle, cropped to the centre of the view. Both
 * overloads build a Glide bitmap request and pass it to one private method, which turns the
 * decoded bitmap into a circular drawable.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.io.File;

/** Shows a picture cut to a circle (the avatar). */
public class ImageLoader {
    /**
     * Created eagerly and holds no state, so every caller shares it.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayCricleImage(Context context, File file, ImageView imageView) {
        // The same path can hold a newly saved picture, which is why circle skips the caches.
        circle(Glide.with(context).load(file).asBitmap(), imageView);
    }

    public void displayCricleImage(Context context, int resId, ImageView imageView) {
        circle(Glide.with(context).load(resId).asBitmap(), imageView);
    }

    private void circle(BitmapTypeRequest<?> request, final ImageView imageView) {
        // centerCrop fills the view before rounding. With the memory cache skipped and disk
        // caching off, each call decodes the source again, so a picture rewritten at the same path
        // shows its new content.
        request.centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource swaps the plain bitmap for a
                        // RoundedBitmapDrawable; setCircular clips it to a circle that fits the
                        // shorter side.
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }
}

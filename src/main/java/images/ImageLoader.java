package images;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads remote pictures with Glide at a fixed size, with a placeholder while loading and another
 * picture when the load fails.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void loadLogo(Context context, ImageView view, String url, int placeholder, int error, int width, int height) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).override(width, height).into(view);
    }

    /**
     * As loadLogo, cropped to fill the view with rounded corners of the given radius in pixels.
     */
    public static void loadPoster(Context context, ImageView view, String url, int placeholder, int error, int width, int height, int radius) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).override(width, height).transform(new CenterCrop(), new RoundedCorners(radius)).into(view);
    }
}

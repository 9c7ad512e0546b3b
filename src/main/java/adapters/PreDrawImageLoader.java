/*
 * Loads an episode cover with Glide once the image view has a measured size, acting as a one-shot
 * pre-draw listener that EpisodeAdapter adds on each bind. The image is fetched at the view's
 * width and height and center-cropped, with episode_error_bg as both the placeholder and the error
 * image.
 */
package adapters;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.eldevan.online.R;

public final class PreDrawImageLoader implements ViewTreeObserver.OnPreDrawListener {

    public final EpisodeAdapter adapter;
    public final EpisodeHolder holder;
    public final String url;

    public PreDrawImageLoader(EpisodeAdapter adapter, EpisodeHolder holder, String url) {
        this.adapter = adapter;
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final boolean onPreDraw() {
        ImageView imageView = holder.imageView;
        // Removed before the size check, so a view still at zero width or height gets no load and
        // no retry.
        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
        int width = imageView.getWidth();
        if (width > 0 && imageView.getHeight() > 0) {
            Context context = adapter.context;
            int targetWidth = imageView.getWidth();
            int targetHeight = imageView.getHeight();
            // A null url makes trim() throw, and the catch then shows the error background.
            try {
                Glide.with(context)
                        .load(url.trim())
                        .placeholder(R.drawable.episode_error_bg)
                        .apply(new RequestOptions().override(targetWidth, targetHeight).transform(new CenterCrop()))
                        .error(R.drawable.episode_error_bg)
                        .into(imageView);
            } catch (Exception ignored) {
                imageView.setImageResource(R.drawable.episode_error_bg);
            }
        }
        // Returning true lets the current frame draw.
        return true;
    }
}

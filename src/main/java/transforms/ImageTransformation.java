package transforms;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for a cast member's photo: cropped to a circle.
 */
public final class ImageTransformation extends RequestOptions {

    public ImageTransformation() {
        circleCrop();
    }
}

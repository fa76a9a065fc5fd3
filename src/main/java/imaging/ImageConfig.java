/*
 * Holds the options for one image load as a mutable bean, with Lombok generating a getter and
 * setter for every field; the listener receives the drawable once it is shown.
 */
package imaging;

import android.graphics.drawable.Drawable;

import lombok.Getter;
import lombok.Setter;

/**
 * Load options read by app.util.ImageLoader.loadImage(View2, ImageConfig); 0 means "not set" for
 * the resource ids and the corner radius.
 */
@Getter
@Setter
public class ImageConfig {

    /**
     * Told after the image is shown.
     */
    public interface OnLoadedListener {
        void onLoaded(Drawable drawable);
    }

    String url;
    boolean crossFade;
    int crossFadeDuration;
    int placeholder;
    ImageSize size;
    boolean circle;
    int cornerRadius;
    int error;
    int fallback;
    OnLoadedListener listener;
}

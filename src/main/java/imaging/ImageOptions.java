/*
 * Adds to ImageConfig a URL given at construction and a centre-crop flag that View2.loadImage
 * turns into a CENTER_CROP scale type, along with setters that fill the inherited fields.
 */
package imaging;

/**
 * The load options screens fill in before View2.loadImage(ImageOptions); the setters here name
 * ImageConfig's fields the way the screens do.
 */
public class ImageOptions extends ImageConfig {

    boolean centerCrop;

    public ImageOptions(String url) {
        setUrl(url);
    }

    public void setErrorImage(int resId) {
        setError(resId);
    }

    /**
     * A square of px pixels.
     */
    public void setSize(int px) {
        // Overloads the Lombok setSize(ImageSize); e.g. setSize(120) asks for an image 120 by 120
        // pixels.
        setSize(new ImageSize(px, px));
    }

    /**
     * Cross-fades in over the given milliseconds.
     */
    public void setFadeDuration(int millis) {
        setCrossFade(true);
        setCrossFadeDuration(millis);
    }

    public void setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }
}

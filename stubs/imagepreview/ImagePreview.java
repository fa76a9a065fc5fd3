// Stands in for an image-preview library whose real names the code does not show (a builder: images, index,
// a flag, start). Plain stand-in: start shows the chosen image in a plain dialog.
package imagepreview;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePreview {

    /**
     * Preview builder: images, index, flag, then start() to show.
     */
    public static class Builder {
        final Activity activity;
        public ArrayList<String> images = new ArrayList<>();
        public int index;
        public boolean flag;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setImages(ArrayList<String> images) {
            this.images = images;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        /**
         * Shows images[index] full-screen; a tap closes it. Nothing is shown for a bad index.
         */
        public void start() {
            if (index < 0 || index >= images.size()) {
                return;
            }
            Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> dialog.dismiss());
            dialog.setContentView(imageView);
            Glide.with(activity).load(images.get(index)).into(imageView);
            dialog.show();
        }
    }
}

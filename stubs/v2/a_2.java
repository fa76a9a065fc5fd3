// Stands in for an image-preview library known only by its minified names v2.a_2 / v2.a_2.b_2 (a builder:
// images, index, a flag, start). Plain stand-in: start shows the chosen image in a plain dialog.
package v2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class a_2 {

    /** The last builder started, for tests. */
    public static b_2 last;

    /**
     * Preview builder: e(images), g(index), f(flag), then d() to show.
     */
    public static class b_2 {
        final Activity activity;
        public ArrayList<String> images = new ArrayList<>();
        public int index;
        public boolean flag;

        public b_2(Activity activity) {
            this.activity = activity;
        }

        public b_2 e(ArrayList<String> images) {
            this.images = images;
            return this;
        }

        public b_2 g(int index) {
            this.index = index;
            return this;
        }

        public b_2 f(boolean flag) {
            this.flag = flag;
            return this;
        }

        /**
         * Shows images[index] full-screen; a tap closes it. Nothing is shown for a bad index.
         */
        public void d() {
            last = this;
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

/*
 * Builds the form fields for an image upload; setFile stores the value and build wraps it in a new
 * map.
 */
package request;

import java.util.HashMap;
import java.util.Map;

import max.main.ActivityContext;

/**
 * Form of the image upload request (AppConfig.URL_UPLOAD_IMAGE): file is a data URI.
 */
public class ImageUploadParam {

    private String file;

    public ImageUploadParam(ActivityContext context) {
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Map<String, String> build() {
        Map<String, String> params = new HashMap<>();
        // A file that was never set is put under "file" as a null value.
        params.put("file", file);
        return params;
    }
}

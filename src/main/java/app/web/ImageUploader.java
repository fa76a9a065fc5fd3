/*
 * Uploads a bitmap as an image. The bitmap is compressed inside a TaskRunner task, and the
 * compressed bitmap that run returns is handed to onFinish. onFinish encodes it as a base64 JPEG
 * data URI and posts it to the configured upload URL. The caller's ResultCallback then receives
 * either a parsed ImageUrlModel or a failure.
 */
package app.web;

import android.graphics.Bitmap;

import base.BaseController;
import callback.ResultCallback;
import config.AppConfig;
import app.util.HttpClient;
import max.main.ActivityContext;
import model.ImageUrlModel;
import request.ImageUploadParam;
import tasks.TaskRunner;

public class ImageUploader extends BaseController {
    public ImageUploader(ActivityContext context) {
        super(context);
    }

    public static ImageUploader create(ActivityContext context) {
        return new ImageUploader(context);
    }

    /**
     * 执行上传
     * @param bmp           位图
     * @param callback      结果回调
     */
    public void uploadImage(final Bitmap bmp, final ResultCallback callback) {
        final String url = AppConfig.URL_UPLOAD_IMAGE;
        // run and onFinish work as a pair: whatever run returns arrives as value in onFinish,
        // which is why it is cast back to Bitmap there.
        context.util().taskRunner().execute(
                new TaskRunner.Task() {
                    @Override
                    public void onFinish(Object value) {
                        Bitmap smallBmp = (Bitmap) value;
                        ImageUploadParam param = new ImageUploadParam(context);
                        // The whole image travels inline as one string field of the request: the
                        // fixed prefix followed by the base64 of the compressed bitmap's bytes, so
                        // the request grows with the compressed image.
                        String dataUri = "data:image/jpeg;base64," + context.util().base64().encode(context.util().bitmap().toBytes(smallBmp));
                        param.setFile(dataUri);

                        httpPost(url, param.build(), new HttpClient.HttpCallback() {
                            @Override
                            public void onFailure(HttpClient.HttpResponse response) {
                                callbackFailure(callback);
                            }

                            @Override
                            public void onSuccess(HttpClient.HttpResponse response) {
                                // The response is parsed into ImageUrlModel; transport failures go
                                // to callbackFailure instead.
                                callbackResponse(callback, ImageUrlModel.class, response);
                            }
                        });
                    }

                    @Override
                    public Object run() {
                        // Compression happens here, before any encoding, so the upload carries
                        // this reduced bitmap rather than bmp itself.
                        return context.util().image().compress(bmp, 1080, 100, 80.0);
                    }
                }
        );
    }
}

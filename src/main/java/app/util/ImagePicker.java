/*
 * Launches the system image picker or camera and crops images with uCrop, with all three sharing
 * one output file in the host's cache directory. pickImage and captureImage only start an intent
 * with startActivityForResult, so the calling activity's onActivityResult must handle the picked
 * or captured image. crop starts UCrop and registers a listener on the host BaseActivity that
 * decodes the cropped file into a Bitmap for ResultCallback. When no activity can handle the pick
 * or capture intent, a short toast is shown instead of an exception being thrown.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;

import max.main.ActivityContext;
import max.main.android.activity.BaseActivity;

public class ImagePicker
{
    public interface ResultCallback
    {
        void onResult( Bitmap bitmap );
    }


    Context context;
    ActivityContext host;
    public ImagePicker( Context context )
    {
        this.context = context;
        host = new ActivityContext( this.context );
    }

    public static ImagePicker create( Context context )
    {
        return new ImagePicker( context );
    }

    private Intent captureIntent( Context context )
    {
        // capture new image
        // The camera app gets a content URI from the FileProvider: a file URI throws on Android 7+.
        Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        // getUriForFile needs a FileProvider declared in the manifest with the authority package
        // name + ".fileprovider" whose paths cover the cache directory; otherwise it throws.
        intent.putExtra( MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile( context, context.getPackageName() + ".fileprovider", new File( getOutputUri().getPath() ) ) );// 保存的路径，
        // Gives the camera app write access to the content URI.
        intent.addFlags( Intent.FLAG_GRANT_WRITE_URI_PERMISSION );

        return intent;
    }

    private Intent pickIntent()
    {
        // pick existing image
        Intent intent = new Intent( Intent.ACTION_GET_CONTENT );
        intent.setType( "image/*" );

        intent.putExtra( MediaStore.EXTRA_OUTPUT, getOutputUri() );// 保存的路径，
        return intent;
    }

    private void showInvalidToast(Context context)
    {
        Toast.makeText( context.getApplicationContext(), "无效的图片", Toast.LENGTH_SHORT ).show();
    }

    /**
     * The context must be an AppCompatActivity that is also a BaseActivity: UCrop starts from the
     * first, and the result listener is set on the second. The caller's options object is modified
     * to quality 90, and the output is capped at 1080x1080. The callback gets null on cancel or
     * when the result carries another request code.
     */
    public void crop( Uri sourceUri, UCrop.Options options, ResultCallback callback )
    {
        UCrop uCrop = UCrop.of( sourceUri, getOutputUri() );
        options.setCompressionQuality( 90 );
        uCrop = uCrop.withOptions( options );
        uCrop.withMaxResultSize( 1080, 1080 );

        uCrop.start( host.getActivity( AppCompatActivity.class ) );

        host.getActivity( BaseActivity.class ).setActivityResult( new BaseActivity.ActivityResultListener()
        {
            @Override
            public void onActivityResult( int requestCode, int resultCode, Intent data )
            {
                if( resultCode == Activity.RESULT_OK )
                {
                    if( requestCode == UCrop.REQUEST_CROP )
                    {
                        if( callback != null )
                        {
                            callback.onResult( host.util().getBitmapHelper().decodeUri( host.getContext(), UCrop.getOutput( data ) ) );
                        }
                    }
                    else
                    {
                        if( callback != null ) callback.onResult( null );
                    }
                }
                else
                {
                    if( callback != null ) callback.onResult( null );
                }
            }
        } );
    }

    public void crop( Uri sourceUri, ResultCallback callback )
    {
        UCrop.Options options = new UCrop.Options();
        // Only a 1:1 aspect ratio is offered, at index 0, and the bottom controls are hidden, so
        // the user cannot change the ratio.
        options.setAspectRatioOptions( 0, new AspectRatio( "ASPECT", 1, 1 ) );
        options.setCompressionFormat( Bitmap.CompressFormat.JPEG );
        options.setHideBottomControls( true );

        crop( sourceUri, options, callback );
    }

    public Uri getOutputUri()
    {
        // Returns the same fixed file name on every call, so each capture or crop overwrites the
        // previous one.
        return Uri.fromFile( new File( host.dirCache(), "/b600db3ffd88acf2d038723ab3ab960f" ) );
    }

    public void pickImage( Activity activity )
    {
        // 9162 is also the request code captureImage uses, so a caller cannot tell a pick from a
        // capture by the code alone.
        pickImage( activity, 9162 );
    }

    public void pickImage( Activity activity, int requestCode )
    {
        try
        {
            activity.startActivityForResult( pickIntent(), requestCode );// 开始选择图片，回调onActivityResult
        }
        catch( ActivityNotFoundException anfe )
        {
            showInvalidToast( activity );
        }
    }

    public void captureImage( Activity activity )
    {
        try
        {
            activity.startActivityForResult( captureIntent( activity ), 9162 );
        }
        catch( ActivityNotFoundException anfe )
        {
            showInvalidToast( activity );
        }
    }
}

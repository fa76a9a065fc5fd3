/*
 * Loads images into View2 targets with Glide, using the ActivityContext given to create. Each
 * loader method first calls isContextValid, so no load starts once the context is gone or the host
 * activity is finishing. Each one also prints and swallows any exception thrown while the request
 * is set up. The variants differ only in the options and transition they set: a placeholder, a
 * fixed size, a circle crop, a cross-fade, or the full set read from an ImageConfig. engine() is a
 * separate static adapter that loads for the picture picker.
 */
package app.util;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.ImageEngine;

import imaging.ImageConfig;
import imaging.ImageSize;
import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.CircleTransform;
import max.main.android.opt.RoundedCornersTransform;

public class ImageLoader
{
    /**
     * Supplies the context for Glide.with and for isContextValid. create returns a new loader on
     * every call.
     */
    ActivityContext host;

    private ImageLoader( ActivityContext host )
    {
        this.host = host;
    }

    public static ImageLoader create( ActivityContext host )
    {
        return new ImageLoader( host );
    }

    /**
     * Image engine for the picture picker.
     */
    public static ImageEngine engine()
    {
        // Does not use any loader instance; Glide is bound to the context the picker passes in.
        return ( context, url, imageView ) -> Glide.with( context ).load( url ).into( imageView );
    }


    /**
     * False when there is no context, or when the host is an activity that is finishing. A host
     * that is not an activity is judged by its context alone.
     */
    private boolean isContextValid()
    {
        return host.getContext() != null && !(host.isActivity() && host.getActivity().isFinishing());
    }

    public void loadImage( View2 view, String url)
    {
        try
        {
            if( isContextValid() )
            {
                Glide.with( host.getContext() ).load( url ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadImage( View2 view, String url, int defaultImageResId )
    {
        try
        {
            if( isContextValid() )
            {
                RequestOptions requestOptions = new RequestOptions().placeholder( defaultImageResId );
                // applyDefaultRequestOptions sets options on the RequestManager that Glide.with
                // returns for this context, so they also apply to later loads through that
                // manager. apply, as used in loadImage(View2, ImageConfig), limits options to a
                // single request.
                Glide.with( host.getContext() ).applyDefaultRequestOptions( requestOptions ).load( url ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadImage( View2 view, String url, ImageSize dp )
    {
        try
        {
            if( isContextValid() )
            {
                // override makes Glide decode to exactly these dimensions; the ImageSize values
                // are passed on unconverted.
                RequestOptions options = new RequestOptions().override( dp.getWidth(), dp.getHeight() );
                Glide.with( host.getContext() ).applyDefaultRequestOptions( options ).load( url ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Builds one request from ImageConfig: an optional cross-fade, then a placeholder or a size,
     * circle and corner transforms, error and fallback drawables, and a target that passes the
     * loaded drawable to the config's listener.
     */
    public void loadImage( View2 view, ImageConfig config )
    {
        try
        {
            if( isContextValid() )
            {
                String url = config.getUrl();
                RequestBuilder<Drawable> requestBuilder = Glide.with( host.getContext() ).load( url );

                if ( config.isCrossFade() )
                {
                    // A cross-fade duration of 0 selects crossFade(), which takes no argument. Any other
                    // value is passed to crossFade(int).
                    requestBuilder = requestBuilder.transition( config.getCrossFadeDuration() == 0 ? new DrawableTransitionOptions().crossFade() : new DrawableTransitionOptions().crossFade( config.getCrossFadeDuration() ) );
                }

                RequestOptions options = new RequestOptions();

                // A placeholder and a size are exclusive. A positive placeholder id skips the
                // size, so a config with both a placeholder and a 100x100 size loads without any
                // override.
                if ( config.getPlaceholder() > 0 )
                {
                    options = options.placeholder( config.getPlaceholder() );
                }
                else if ( config.getSize() != null )
                {
                    options = options.override( config.getSize().getWidth(), config.getSize().getHeight() );
                }

                if ( config.isCircle() )
                {
                    // Circle and corner radius are not exclusive. When both are set, transform is called
                    // twice, circle first.
                    options = options.transform( new CircleTransform() );
                }

                // Only a radius above 0 adds the rounded-corners transform, which gets the host
                // context along with the radius.
                if ( config.getCornerRadius() > 0 )
                {
                    options = options.transform( new RoundedCornersTransform( host.getContext(), config.getCornerRadius() ) );
                }

                // An id of 0 or less leaves the error drawable unset; when set, it is shown if the
                // load fails.
                if ( config.getError() > 0 )
                {
                    options = options.error( config.getError() );
                }

                // Glide shows the fallback drawable, without starting a load, when url is null.
                if ( config.getFallback() > 0 )
                {
                    options = options.fallback( config.getFallback() );
                }
                // The listener fires only after super.onResourceReady has handled the loaded drawable, and only
                // when a listener is set.
                requestBuilder.apply( options ).into( new DrawableImageViewTarget( view.toImageView() )
                {
                    @Override
                    public void onResourceReady( final Drawable resource, Transition<? super Drawable> transition )
                    {
                        super.onResourceReady( resource, transition );

                        if ( config.getListener() != null )
                        {
                            config.getListener().onLoaded( resource );
                        }
                    }
                } );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadCropped( View2 view, String url )
    {
        try
        {
            if( isContextValid() )
            {
                // Sets only a cross-fade. With no transformation given, Glide derives any cropping
                // from the ImageView's scale type.
                Glide.with( host.getContext() ).load( url ).transition( new DrawableTransitionOptions().crossFade() ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadCropped( View2 view, String url, int defaultImageResId )
    {
        try
        {
            if( isContextValid() )
            {
                // Unlike the applyDefaultRequestOptions variants, the placeholder here applies to
                // this one request only.
                Glide.with( host.getContext() ).load( url ).placeholder( defaultImageResId ).transition( new DrawableTransitionOptions().crossFade() ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadCroppedPlaceholder( View2 view, String url, int defaultImageResId, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                RequestOptions options = new RequestOptions();
                // rounded true adds a circle transform; false leaves only the placeholder and the
                // cross-fade.
                if ( rounded )
                {
                    options = options.transform( new CircleTransform() );
                }

                Glide.with( host.getContext() )
                    .load( url )
                    .apply( options.placeholder( defaultImageResId ) )
                    .transition( new DrawableTransitionOptions().crossFade() ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadCroppedCircle( View2 view, String url, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                // Same as loadCroppedPlaceholder but with no placeholder, so the view stays as it
                // is until the image arrives.
                RequestOptions options = new RequestOptions();
                if ( rounded )
                {
                    options = options.transform( new CircleTransform() );
                }

                Glide.with( host.getContext() )
                    .load( url )
                    .apply( options )
                    .transition( new DrawableTransitionOptions().crossFade() ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadCircle( View2 view, String url, int defaultImageResId )
    {
        // Passes rounded false, so only the placeholder and the cross-fade are applied.
        loadCircle( view, url, defaultImageResId, false );
    }

    public void loadCircle( View2 view, String url, int defaultImageResId, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                RequestOptions options = new RequestOptions().placeholder( defaultImageResId );
                if ( rounded )
                {
                    options = options.transform( new CircleTransform() );
                }
                Glide.with( host.getContext() )
                    .applyDefaultRequestOptions( options )
                    .load( url ).transition( new DrawableTransitionOptions().crossFade() ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadSized( View2 view, String url, ImageSize dp )
    {
        // Passes rounded false, so only the size override and the cross-fade are applied.
        loadSized( view, url, dp, false );
    }

    public void loadSized( View2 view, String url, ImageSize dp, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                RequestOptions options = new RequestOptions().override( dp.getWidth(), dp.getHeight() );
                // When rounded, the circle transform is applied to the image decoded at the
                // override size.
                if ( rounded )
                {
                    options = options.transform( new CircleTransform() );
                }

                Glide.with( host.getContext() )
                    .applyDefaultRequestOptions( options )
                    .load( url ).transition( new DrawableTransitionOptions().crossFade() ).into( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

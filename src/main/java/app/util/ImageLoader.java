package app.util;

import android.graphics.drawable.Drawable;

import imaging.ImageConfig;
import imaging.ImageSize;
import max.main.ActivityContext;
import max.main.View2;
import max.main.android.opt.CircleTransform;
import max.main.android.opt.RoundedCornersTransform;

/**
 * Bound to one ActivityContext. Every method does nothing when the context is gone or the activity
 * is finishing. Exceptions are printed, never rethrown.
 */
public class ImageLoader
{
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
     * Hosts that are not activities only need a non-null context. Activity hosts must also not be
     * finishing.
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
                d3.c_2.t( host.getContext() ).t( url ).s0( view.toImageView() );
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
                a4.f_2 requestOptions = new a4.f_2().R( defaultImageResId );
                d3.c_2.t( host.getContext() ).a( requestOptions ).t( url ).s0( view.toImageView() );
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
                a4.f_2 options = new a4.f_2().S( dp.getWidth(), dp.getHeight() );
                d3.c_2.t( host.getContext() ).a( options ).t( url ).s0( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }


    public void loadImage( View2 view, ImageConfig config )
    {
        try
        {
            if( isContextValid() )
            {
                String url = config.getUrl();
                d3.i_2 requestBuilder = d3.c_2.t( host.getContext() ).t( url );

                if ( config.isCrossFade() )
                {
                    // A cross-fade duration of 0 selects f(), which takes no argument. Any other
                    // value is passed to g().
                    requestBuilder = requestBuilder.y0( config.getCrossFadeDuration() == 0 ? new t3.c_2().f() : new t3.c_2().g( config.getCrossFadeDuration() ) );
                }

                a4.f_2 options = new a4.f_2();

                // A placeholder greater than 0 takes precedence: when one is set, the size is not
                // applied.
                if ( config.getPlaceholder() > 0 )
                {
                    options = options.R( config.getPlaceholder() );
                }
                else if ( config.getSize() != null )
                {
                    options = options.S( config.getSize().getWidth(), config.getSize().getHeight() );
                }

                if ( config.isCircle() )
                {
                    // Circle and corner radius are not exclusive. When both are set, c0 is called
                    // twice, circle first.
                    options = options.c0( new CircleTransform() );
                }

                if ( config.getCornerRadius() > 0 )
                {
                    options = options.c0( new RoundedCornersTransform( host.getContext(), config.getCornerRadius() ) );
                }

                if ( config.getError() > 0 )
                {
                    options = options.i( config.getError() );
                }

                if ( config.getFallback() > 0 )
                {
                    options = options.T( config.getError() );
                }
                // The listener fires only after super.f has handled the loaded drawable, and only
                // when a listener is set.
                requestBuilder.a( options ).p0( new b4.c_2( view.toImageView() )
                {
                    @Override
                    public void f( final Drawable resource, c4.d_2<? super Drawable> transition )
                    {
                        super.f( resource, transition );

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
                d3.c_2.t( host.getContext() ).t( url ).y0( new t3.c_2().f() ).s0( view.toImageView() );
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
                d3.c_2.t( host.getContext() ).t( url ).y0( new t3.c_2().g( defaultImageResId ) ).s0( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Here "rounded" selects CircleTransform, a full circle rather than rounded corners.
     */
    public void loadCroppedPlaceholder( View2 view, String url, int defaultImageResId, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                a4.f_2 options = new a4.f_2();
                if ( rounded )
                {
                    options = options.c0( new CircleTransform() );
                }

                d3.c_2.t( host.getContext() )
                    .t( url )
                    .a( options )
                    .y0( new t3.c_2().g( defaultImageResId ) ).s0( view.toImageView() );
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
                a4.f_2 options = new a4.f_2();
                if ( rounded )
                {
                    options = options.c0( new CircleTransform() );
                }

                d3.c_2.t( host.getContext() )
                    .t( url )
                    .a( options )
                    .y0( new t3.c_2().f() ).s0( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadCircle( View2 view, String url, int defaultImageResId )
    {
        loadCircle( view, url, defaultImageResId, false );
    }

    /**
     * The circle transform is applied only when rounded is true. The three-argument overload
     * passes false, so it loads without a circle.
     */
    public void loadCircle( View2 view, String url, int defaultImageResId, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                a4.f_2 options = new a4.f_2().R( defaultImageResId );
                if ( rounded )
                {
                    options = options.c0( new CircleTransform() );
                }
                d3.c_2.t( host.getContext() )
                    .a( options )
                    .t( url ).y0( new t3.c_2().f() ).s0( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void loadSized( View2 view, String url, ImageSize dp )
    {
        loadSized( view, url, dp, false );
    }

    public void loadSized( View2 view, String url, ImageSize dp, boolean rounded )
    {
        try
        {
            if( isContextValid() )
            {
                // Width and height are passed exactly as stored in ImageSize, with no conversion
                // here.
                a4.f_2 options = new a4.f_2().S( dp.getWidth(), dp.getHeight() );
                if ( rounded )
                {
                    options = options.c0( new CircleTransform() );
                }

                d3.c_2.t( host.getContext() )
                    .a( options )
                    .t( url ).y0( new t3.c_2().f() ).s0( view.toImageView() );
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Sends asynchronous HTTP requests through OkHttp and hands the results back through HttpCallback.
 * The get, post, postJson, put and putJson wrappers all call execute, which forwards to request.
 * request builds a fresh OkHttpClient with two caching interceptors, assembles the headers and a
 * form or JSON body, and enqueues the call. OkHttp's callback logs the exchange through logRequest
 * and delivers the HttpResponse through a Runnable posted to TaskRunner. Both interceptors call
 * isNetworkAvailable to choose between the network and the disk cache.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import max.main.UtilHolder;
import tasks.TaskRunner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient
{
    /**
     * Represents one response header; fromHeaders creates one per header name.
     */
    public static class Header
    {
        public void setName( String name )
        {
        }

        public void setValue( String value )
        {
        }


        /**
         * Never returns null: a null header set gives an empty list. Each name from names() yields one
         * Header whose value is headers.get(name).
         */
        public static List<Header> fromHeaders( Headers headers )
        {
            ArrayList<Header> myHeaders = new ArrayList<Header>();
            if ( headers != null )
            {
                Set<String> names = headers.names();
                // Headers.names() yields each distinct name once, and Headers.get returns the last
                // value for that name, so a header repeated on a response becomes a single entry.
                for ( String name : names )
                {
                    Header header = new Header();
                    header.setValue( headers.get( name ) );
                    header.setName( name );
                    myHeaders.add( header );
                }
            }
            return myHeaders;
        }
    }

    /**
     * Result handed to HttpCallback. Status is 0 and headers null when no HTTP response could be
     * read; body is then the error message instead of the response text.
     */
    public static class HttpResponse
    {
        int status;
        List<Header> headers;
        String body;

        public HttpResponse( int status, List<Header> headers, String body )
        {
            this.status = status;
            this.headers = headers;
            this.body = body;
        }

        public String getBody()
        {
            return this.body;
        }
    }

    public enum HttpMethod
    {
        POST,
        GET,
        PUT,
        DELETE
    }

    /**
     * Chooses how request encodes the payload: FORM builds url-encoded pairs from formParams, and
     * JSON sends jsonBody as given.
     */
    public enum BodyType
    {
        FORM,
        JSON
    }

    /**
     * On a transport failure the callback's onFailure gets status 0, null headers and the error
     * message as the body. A response gets its status, converted headers and body text: onSuccess
     * for a 2xx status, onFailure for an HTTP error status.
     */
    public interface HttpCallback
    {
        void onSuccess( HttpResponse response );

        /**
         * onFailure forwards to onError by default, and onError does nothing, so a caller may
         * override either one to handle failures.
         */
        default void onFailure( HttpResponse response )
        {
            onError( response );
        }

        default void onError( HttpResponse response )
        {
        }
    }


    /**
     * Created by the first getInstance call and reused afterwards; its context is the one from
     * that first call.
     */
    private static HttpClient instance;
    Context context;

    private HttpClient( Context context )
    {
        this.context = context;
    }

    /**
     * Any context passed after the first call is ignored, because the existing instance is
     * returned unchanged.
     */
    public static HttpClient getInstance( Context context )
    {
        if ( instance == null )
        {
            instance = new HttpClient( context );
        }
        return instance;
    }

    /**
     * Each call builds a new client with 30-second connect, read and write timeouts, and a disk
     * cache of 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory.
     * OfflineCacheInterceptor is an application interceptor: it runs once per call and may run the
     * chain twice. CacheControlInterceptor is a network interceptor: it runs only when a request
     * really goes to the network, and the response it returns is what the cache stores.
     */
    private OkHttpClient createClient()
    {
        return new OkHttpClient.Builder()
                .connectTimeout( 30, TimeUnit.SECONDS )
                .readTimeout( 30, TimeUnit.SECONDS )
                .writeTimeout( 30, TimeUnit.SECONDS )
                .addInterceptor( new OfflineCacheInterceptor( 1, null, context ) )
                .addNetworkInterceptor( new CacheControlInterceptor( 1, null, context ) )
                .cache( new okhttp3.Cache( context.getCacheDir(), 10 * 1024 * 1024 ) )
                .build();
    }

    /**
     * Issues a GET with the caller's headers. The FORM body type is passed, but request attaches a
     * body only for POST and PUT, so this GET carries none.
     */
    public void get( String url, Map<String, String> headers, HttpCallback callback )
    {
        execute( HttpMethod.GET, BodyType.FORM, url, headers, null, "", "utf-8", "utf-8", callback );
    }

    public void get( String url, HttpCallback callback )
    {
        execute( HttpMethod.GET, BodyType.FORM, url, null, null, "", "utf-8", "utf-8", callback );
    }

    /**
     * Returns as soon as the call is enqueued; the result reaches callback later. The verb and the
     * body are set in separate steps: GET and DELETE are set before the body step, and that step
     * attaches a body only for POST or PUT, so a DELETE never carries one.
     */
    public void request( HttpMethod method, final BodyType bodyType, final String url, final Map<String, String> headers, final Map<String, String> formParams, final String jsonBody, String contentCharset, final String responseCharset, final HttpCallback callback )
    {
        // A new client, with new interceptor instances, is built for every request.
        OkHttpClient client = createClient();

        Request.Builder builder = new Request.Builder().url( url );
        if ( headers != null )
        {
            // addHeader appends rather than replaces. Each map value must be non-null, because
            // OkHttp rejects a null header value.
            for ( String key : headers.keySet() )
            {
                builder.addHeader( key, headers.get( key ) );
            }
        }

        // Request.Builder already defaults to GET; this call only makes the verb explicit.
        if ( method == HttpMethod.GET )
        {
            builder = builder.get();
        }
        if ( method == HttpMethod.DELETE )
        {
            builder = builder.delete();
        }

        // For GET or DELETE the form built here is never attached to the request.
        if ( bodyType == BodyType.FORM )
        {
            okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
            if ( formParams != null )
            {
                for ( String key : formParams.keySet() )
                {
                    // A null value is sent as an empty string because FormBody.Builder.add does
                    // not take null. For example, {q=null} is encoded as "q=".
                    formBuilder = formBuilder.add( key, formParams.get( key ) == null ? "" : formParams.get( key ) );
                }
            }
            // With a null or empty formParams, POST and PUT still send a form body, which is then
            // empty.
            if ( method == HttpMethod.POST )
            {
                builder = builder.post( formBuilder.build() );
            }
            if ( method == HttpMethod.PUT )
            {
                builder = builder.put( formBuilder.build() );
            }
        }
        else if ( bodyType == BodyType.JSON )
        {
            // The JSON text is sent unchanged as UTF-8 with media type application/json. It is not
            // serialized or validated here.
            RequestBody body = RequestBody.create( MediaType.parse( "application/json; charset=utf-8" ), jsonBody );

            if ( method == HttpMethod.POST )
            {
                builder = builder.post( body );
            }
            if ( method == HttpMethod.PUT )
            {
                builder = builder.put( body );
            }
        }

        Request request = builder.build();

        // enqueue runs the call on OkHttp's dispatcher threads, so onFailure and onResponse below
        // run off the caller's thread.
        client.newCall( request ).enqueue( new okhttp3.Callback()
        {
            // When callback is null nothing is logged either, because logging sits inside the null
            // check, and a response is only closed. Failures are logged with status 0.
            @Override
            public void onFailure( okhttp3.Call call, IOException e )
            {

                if ( callback != null )
                {
                    String errMsg = e.getMessage();
                    // The logged params are the serialized form map, replaced by the raw JSON
                    // string when the body type is JSON.
                    String params = UtilHolder.getInstance().getSerializer().serialize( formParams );
                    if ( bodyType == BodyType.JSON )
                    {
                        params = jsonBody;
                    }
                    logRequest( method, bodyType, url, params, headers, 0, errMsg );

                    // The callback runs inside a Runnable handed to TaskRunner.post, not directly
                    // in this OkHttp callback. errMsg is captured first because the Runnable runs
                    // later.
                    TaskRunner.getInstance().post( new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Status 0 cannot be a real HTTP status, so it marks a transport
                            // failure such as a timeout or an unreachable host.
                            callback.onFailure( new HttpResponse( 0, null, errMsg ) );
                        }
                    } );
                }
            }

            @Override
            public void onResponse( okhttp3.Call call, Response response )
            {
                if ( callback != null )
                {
                    // Locks the shared HttpClient instance, so concurrent responses read their
                    // bodies and write their log blocks one at a time, and those blocks do not
                    // interleave.
                    synchronized ( HttpClient.this )
                    {
                        try
                        {
                            // string() reads the whole body into memory and closes it. The body
                            // must be read here, before the Runnable is posted, because it cannot
                            // be read once closed. An IOException thrown while reading goes to the
                            // catch below.
                            String result = response.body().string();
                            int status = response.code();
                            String params = UtilHolder.getInstance().getSerializer().serialize( formParams );
                            if ( bodyType == BodyType.JSON )
                            {
                                params = jsonBody;
                            }
                            logRequest( method, bodyType, url, params, headers, status, result );
                            TaskRunner.getInstance().post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Headers and isSuccessful() are taken from data the Response
                                    // already holds, so reading them after the body was consumed
                                    // is valid.
                                    HttpResponse httpResponse = new HttpResponse( status, Header.fromHeaders( response.headers() ), result );
                                    if ( response.isSuccessful() )
                                    {
                                        callback.onSuccess( httpResponse );
                                    }
                                    else
                                    {
                                        callback.onFailure( httpResponse );
                                    }
                                }
                            } );

                        }
                        catch ( IOException ex )
                        {
                            // A failure while reading the body is reported like a transport
                            // failure, with status 0, null headers and the exception message.
                            // logRequest is skipped in this path.
                            ex.printStackTrace();
                            TaskRunner.getInstance().post( new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    callback.onFailure( new HttpResponse( 0, null, ex.getMessage() ) );
                                }
                            } );
                        }
                    }
                }
                else
                {
                    // Closing the unread response releases its connection.
                    response.close();
                }
            }
        } );

    }


    public void post( String url, Map<String, String> headers, Map<String, String> formParams, HttpCallback callback )
    {
        execute( HttpMethod.POST, BodyType.FORM, url, headers, formParams, "", "utf-8", "utf-8", callback );
    }

    public void post( String url, Map<String, String> formParams, HttpCallback callback )
    {
        execute( HttpMethod.POST, BodyType.FORM, url, null, formParams, "", "utf-8", "utf-8", callback );
    }

    public void postJson( String url, String json, HttpCallback callback )
    {
        execute( HttpMethod.POST, BodyType.JSON, url, null, null, json, "utf-8", "utf-8", callback );
    }

    public void postJson( String url, Map<String, String> headers, String json, HttpCallback callback )
    {
        execute( HttpMethod.POST, BodyType.JSON, url, headers, null, json, "utf-8", "utf-8", callback );
    }

    public void put( String url, Map<String, String> headers, Map<String, String> formParams, HttpCallback callback )
    {
        // This wrapper passes null for jsonBody where the other form wrappers pass "". Only the
        // JSON branch reads jsonBody, so the request and its log are the same either way.
        execute( HttpMethod.PUT, BodyType.FORM, url, headers, formParams, null, "utf-8", "utf-8", callback );
    }

    public void put( String url, Map<String, String> formParams, HttpCallback callback )
    {
        execute( HttpMethod.PUT, BodyType.FORM, url, null, formParams, "", "utf-8", "utf-8", callback );
    }

    public void putJson( String url, String json, HttpCallback callback )
    {
        execute( HttpMethod.PUT, BodyType.JSON, url, null, null, json, "utf-8", "utf-8", callback );
    }

    public void putJson( String url, Map<String, String> headers, String json, HttpCallback callback )
    {
        execute( HttpMethod.PUT, BodyType.JSON, url, headers, null, json, "utf-8", "utf-8", callback );
    }


    /**
     * Public entry point for any verb and body-type pair, including DELETE, which has no dedicated
     * wrapper. Every argument goes to request unchanged.
     */
    public void execute( HttpMethod method, BodyType bodyType, String url, Map<String, String> headers, Map<String, String> formParams, String jsonBody, String contentCharset, String responseCharset, HttpCallback callback )
    {
        request( method, bodyType, url, headers, formParams, jsonBody, contentCharset, responseCharset, callback );
    }

    /**
     * Runs only from the OkHttp callbacks, after the outcome is known, so each log block holds the
     * request together with its status and its result or error.
     */
    private void logRequest( HttpMethod method, BodyType bodyType, String url, String params, Map<String, String> headers, int status, String result )
    {
        // Stays empty if method is null, and the label then shows only the body type.
        String methodName = "";

        if ( method == HttpMethod.DELETE )
        {
            methodName = "DELETE";
        }
        if ( method == HttpMethod.GET )
        {
            methodName = "GET";
        }
        if ( method == HttpMethod.POST )
        {
            methodName = "POST";
        }
        if ( method == HttpMethod.PUT )
        {
            methodName = "PUT";
        }

        if ( bodyType == BodyType.FORM )
        {
            methodName += " FORM";
        }
        if ( bodyType == BodyType.JSON )
        {
            methodName += " JOSN";
        }

        UtilHolder holder = UtilHolder.getInstance();
        holder.getLogger().log( HttpClient.class, "============" + methodName + " REQUEST START============" );
        holder.getLogger().log( HttpClient.class, url );
        // The params section is left out when params is null, as for a JSON call with a null body.
        if ( params != null )
        {
            holder.getLogger().log( HttpClient.class, "============Request Params============" );
            holder.getLogger().log( HttpClient.class, params );
        }
        if ( headers != null )
        {
            holder.getLogger().log( HttpClient.class, "============Request Header============" );
            for ( String key : headers.keySet() )
            {
                String value = headers.get( key );
                holder.getLogger().log( HttpClient.class, holder.getStringHelper().format( "{0}:{1}", key, value ) );
            }
        }
        holder.getLogger().log( HttpClient.class, "============Request Status============" );
        holder.getLogger().log( HttpClient.class, holder.getStringHelper().valueOf( status ) );
        holder.getLogger().log( HttpClient.class, "============Request Result============" );
        holder.getLogger().log( HttpClient.class, result );
        holder.getLogger().log( HttpClient.class, "============Request END============" );
    }


    /**
     * Returns true only when the active network's type is mobile or Wi-Fi. Any other active type,
     * such as Ethernet, no active network, or no ConnectivityManager gives false. The active
     * network's connection state is not checked, only its type. The loop over all networks only
     * logs the index of each connected one and does not affect the result.
     */
    public static boolean isNetworkAvailable( Context context )
    {
        ConnectivityManager connMgr = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        if ( connMgr == null )
        {
            return false;
        }

        NetworkInfo[] allNetworkInfo = connMgr.getAllNetworkInfo();
        if ( allNetworkInfo != null )
        {
            for ( int i = 0; i < allNetworkInfo.length; i++ )
            {
                if ( allNetworkInfo[ i ].getState() == NetworkInfo.State.CONNECTED )
                {
                    Log.d( "isNetworkAvailable", "isNetworkAvailable -  I " + i );
                }
            }
        }

        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if ( networkInfo != null )
        {
            Log.d( "isNetworkAvailable", "isNetworkAvailable - 是否有网络： " + networkInfo.isAvailable() );
            if ( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE )
            {
                Log.d( "isNetworkAvailable", "isNetworkAvailable - 有3G网络" );
                return true;
            }
            else
            {
                Log.d( "isNetworkAvailable", "isNetworkAvailable - 没有3G网络" );
            }

            if ( networkInfo.getType() == ConnectivityManager.TYPE_WIFI )
            {
                Log.d( "isNetworkAvailable", "isNetworkAvailable - 有wifi连接" );
                return true;
            }
            else
            {
                Log.d( "isNetworkAvailable", "isNetworkAvailable - 没有wifi连接" );
            }
        }
        else
        {
            Log.d( "isNetworkAvailable", "isNetworkAvailable - 没有网络！" );
        }

        return false;
    }


    // Rewrites the response Cache-Control header depending on connectivity.
    public static class CacheControlInterceptor implements Interceptor
    {

        /**
         * Extra headers appended to every request that passes through. createClient passes null,
         * so it adds none.
         */
        private Headers requestHeaders;
        Context context;

        public CacheControlInterceptor( int maxStale, Headers requestHeaders, Context context )
        {
            this.requestHeaders = requestHeaders;
            this.context = context;
        }

        /**
         * Runs as a network interceptor, so it sees only requests that reach the network. The
         * Cache-Control it sets replaces the server's value before the cache stores the response.
         */
        @Override
        public Response intercept( Interceptor.Chain chain ) throws IOException
        {

            Request.Builder builder = chain.request().newBuilder();
            if ( requestHeaders != null )
            {
                Set<String> names = requestHeaders.names();
                for ( String name : names )
                {
                    builder.addHeader( name, requestHeaders.get( name ) );
                }
            }


            Response originalResponse = chain.proceed( builder.build() );
            // Connectivity is checked after the response has arrived, so it decides only which
            // Cache-Control the stored response carries.
            boolean connected = isNetworkAvailable( context );


            if ( connected )
            {
                // max-age=1 lets the cache serve this response without revalidating it for one
                // second after it was received.
                int maxAge = 1;
                return originalResponse.newBuilder().header( "Cache-Control", "public, max-age=" + maxAge ).build();
            }
            else
            {
                // Offline, the stored response is marked usable however stale it is:
                // Integer.MAX_VALUE is 2,147,483,647 seconds, roughly 68 years.
                int maxStale = Integer.MAX_VALUE;
                return originalResponse.newBuilder().header( "Cache-Control", "public, only-if-cached, max-stale=" + maxStale ).build();
            }
        }
    }

    // Tries the network when connected; when offline or unsuccessful, retries with a cache control that accepts any cached response.
    public class OfflineCacheInterceptor implements Interceptor
    {
        /**
         * Staleness in seconds accepted on the first, network-backed attempt. createClient passes
         * 1.
         */
        private int maxStale;
        private Headers requestHeaders;
        Context context;

        public OfflineCacheInterceptor( int maxStale, Headers requestHeaders, Context context )
        {
            this.maxStale = maxStale;
            this.requestHeaders = requestHeaders;
            this.context = context;
        }

        @Override
        public Response intercept( Interceptor.Chain chain ) throws IOException
        {
            // max-age 0 combined with max-stale. With maxStale 1, OkHttp's cache may answer this
            // attempt only with a response less than one second old; anything older goes to the
            // network, possibly as a conditional request.
            okhttp3.CacheControl cacheControl = new okhttp3.CacheControl.Builder()
                    .maxStale( this.maxStale, TimeUnit.SECONDS )
                    .maxAge( 0, TimeUnit.SECONDS )
                    .build();


            // The retry below is built from this same builder. It keeps the extra headers added
            // here, and its own cacheControl call replaces this Cache-Control.
            Request.Builder builder = chain.request().newBuilder().cacheControl( cacheControl );
            if ( requestHeaders != null )
            {
                Set<String> names = requestHeaders.names();
                for ( String name : names )
                {
                    builder.addHeader( name, requestHeaders.get( name ) );
                }
            }


            Request request = builder.build();
            boolean connected = isNetworkAvailable( context );

            if ( connected )
            {
                try
                {
                    // proceed runs the rest of the chain, including the cache and
                    // CacheControlInterceptor, so even this attempt may be answered from the
                    // cache.
                    Response originalResponse = chain.proceed( request );
                    // A response that fails the isSuccessful() check, or any exception, falls through to the
                    // cache retry. When offline, the network attempt is skipped entirely.
                    if ( originalResponse.isSuccessful() )
                    {
                        return originalResponse;
                    }
                    // The rejected response is closed before the chain runs a second time, which
                    // releases its connection.
                    originalResponse.close();
                }
                catch ( Exception e )
                {
                    // The exception is printed and swallowed, for example on a timeout, so the
                    // cache retry below still runs.
                    e.printStackTrace();
                }
            }


            // Accepts a cached entry of any age. Only-if-cached is not set, so if nothing is
            // cached this second attempt goes to the network.
            okhttp3.CacheControl forceCacheControl = new okhttp3.CacheControl.Builder()
                    .maxStale( Integer.MAX_VALUE, TimeUnit.SECONDS )
                    .maxAge( Integer.MAX_VALUE, TimeUnit.SECONDS )
                    .build();


            request = builder.cacheControl( forceCacheControl ).build();


            // An IOException from this attempt propagates out and reaches the enqueue callback's
            // onFailure.
            return chain.proceed( request );
        }

    }
}

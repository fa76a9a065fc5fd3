/*
 * Wraps a web view in a pull-to-refresh layout, inflating the web view with a progress bar whose
 * width is animated from load progress. Titles, windows, load start and load finish are forwarded
 * to optional listeners. Fullscreen video moves the page's view into a black container on the
 * window's decor view, with the screen in landscape, and puts it back on hide. A file input opens
 * a camera-or-gallery chooser; the activity result is turned into a file path, corrected for EXIF
 * rotation, cropped, and returned as a Uri to the page's pending callback. A touch listener on the
 * web view switches pulling on or off depending on whether the page sits at its top or bottom
 * edge.
 */
package max.main.android.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.util.ImagePicker;
import max.main.IdRes;
import max.main.View2;
import max.main.android.activity.BaseActivity;
import max.main.android.widget.refresh.MRefreshLayout;
import pullscroll.PullScrollLayout;

public class MWebLayout extends MRefreshLayout {
	
	/** MRefreshLayout's element: this layout as a View2. */
	View2 host = element;
	
	/**
	 * Inflated layout holding the web view and progress bar; set in initView.
	 */
	View2 rootView;
	
	View2 webView;
	
	View2 progressBar;
	
	/**
	 * The animation now driving the bar; it is cancelled before each new progress step, so only
	 * one runs at a time.
	 */
	ValueAnimator progressAnimator;
	
	LoadListener loadListener;
	
	LoadFinishListener loadFinishListener;
	
	/**
	 * Y of the last down event taken while the page was at its bottom, used to tell a move's
	 * direction.
	 */
	float touchStartY;
	
	/**
	 * When false, the web view's touch listener returns at once and leaves pulling as it is; set
	 * by setRefreshEnable.
	 */
	boolean refreshEnabled = true;
	
	/**
	 * Pending multiple-Uri callback from onShowFileChooser; it is answered once and then cleared,
	 * and a new request first answers any earlier one with null.
	 */
	private ValueCallback<Uri[]> filePathsCallback;

	/**
	 * Single-Uri callback answered by the request code 2 branch of the activity result.
	 */
	private ValueCallback<Uri> filePathCallback;
	
	boolean progressAnimationEnabled = true;
	
	/**
	 * Path of the camera's capture file. createTempImageFile stores the plain absolute path, and
	 * onShowFileChooser then prefixes it with file:, which is the form cropImage compares against.
	 */
	private String cameraPhotoPath;
	
	/**
	 * Shared fill-the-parent params, used for the fullscreen container and the video view inside
	 * it.
	 */
	protected static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	
	@SuppressLint("SdCardPath")
	private File createTempImageFile() {
		// The capture always goes to the same tmp.png in external storage, so each capture reuses
		// that file; createNewFile runs only when the file is missing.
		File tempDestFile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
		cameraPhotoPath = tempDestFile.getAbsolutePath();
		if(!tempDestFile.exists()){
			try {
				tempDestFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tempDestFile;
	}
	
	/** 获取图片旋转角度
	 * @param path
	 * @return 
	 */
	private int getImageRotation(String path){
		// A failed read, a missing tag (read as normal) or any other orientation value gives 0;
		// ORIENTATION_ROTATE_90 gives 90.
		int digree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					digree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					digree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					digree = 270;
					break;
			}
		}
		return digree;
	}
	
	private String getPathFromUri(Context context, Uri data){
		return host.util().uri().getPath(context,data);
	}
	
	private View customView;
	private FrameLayout fullscreenContainer;
	private WebChromeClient.CustomViewCallback customViewCallback;
	
	/**
	 * Black backdrop for fullscreen video; onTouchEvent returns true, so touches reaching it are
	 * consumed and don't pass to the content beneath.
	 */
	static class BlackFrameLayout extends FrameLayout{
    	public BlackFrameLayout(Context context) {
    		super(context);
			setBackgroundColor(context.getResources().getColor(android.R.color.black));
    	}
    	
    	@Override
    	public boolean onTouchEvent(MotionEvent event) {
    		return true;
    	}
    }
	
    private void exitFullscreen() {
    	// Portrait is requested before the null check, so even a hide with no custom view resets
    	// the orientation.
    	host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) host.getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The web view is told the custom view is gone only after the container is detached from
        // the decor.
        customViewCallback.onCustomViewHidden();
        host.visible(View.VISIBLE);
    }
    
    private void setupFileChooser(){
		// Registers a fresh result listener on the hosting activity, obtained as a BaseActivity,
		// each time a chooser opens.
		host.getActivity(BaseActivity.class).setActivityResult(new BaseActivity.ActivityResultListener() {
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				String imagePath = null;
				// Code 1 is what onShowFileChooser starts, code 2 serves the single-Uri callback,
				// and any other code is ignored.
				if (requestCode == 2) {
					if (filePathCallback == null) return;
					String resultPath = null;
					Uri resultUri = null;
					if (data != null) {
						resultUri = resultCode == Activity.RESULT_OK ? data.getData() : null;
					}
					if (resultUri != null) {
						resultPath = host.util().uri().getPath(getContext(),resultUri);
						if(!host.util().string().isEmpty(resultPath)){
							resultUri = Uri.parse("file:///"+resultPath);
						}
					}
					if (resultUri == null) {
						// resultUri is null here, so the pending request ends with null.
						filePathCallback.onReceiveValue(resultUri);
						filePathCallback = null;
						return;
					}
					String path = getPathFromUri(getContext(), resultUri);
					imagePath = path;
				} else if (requestCode == 1) {
					if (filePathsCallback == null) {
						return;
					}
					// A cancelled chooser answers the page with null and clears the callback, so
					// the page can open the chooser again.
					if (resultCode != Activity.RESULT_OK) {
						filePathsCallback.onReceiveValue(null);
						filePathsCallback = null;
						return;
					}
					String pickedPath = null;
					// No data, or data without a Uri, means a camera capture was written to
					// EXTRA_OUTPUT, so the path comes from cameraPhotoPath.
					if (data == null || data.getDataString() == null) {
						if (cameraPhotoPath == null) return;
						pickedPath = getPathFromUri(getContext(), Uri.parse(cameraPhotoPath));
					} else {
						String dataString = data.getDataString();
						// A gallery pick arrives as a data Uri string and is resolved to a file
						// path.
						pickedPath = getPathFromUri(getContext(), Uri.parse(dataString));
					}
					imagePath = pickedPath;
				}else{
					return;
				}
				// Both branches reach here with a local path, and cropImage answers
				// filePathsCallback whichever branch produced it.
				cropImage(imagePath);
			}
		});
    	
    }
    
	private void enterFullscreen(View view, WebChromeClient.CustomViewCallback callback) {
        // A second request while one view is showing is declined by hiding the new view at once.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        host.getActivity().getWindow().getDecorView();
        host.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decor = (FrameLayout) host.getActivity().getWindow().getDecorView();
        // The video goes into a black container laid over the whole decor view, so it covers the
        // activity content without moving this layout.
        this.fullscreenContainer = new BlackFrameLayout(host.getActivity());
        this.fullscreenContainer.addView(view, MATCH_PARENT_PARAMS);
        decor.addView(fullscreenContainer, MATCH_PARENT_PARAMS);
        this.customView = view;
        setStatusBarVisibility(false);
        // Kept so exitFullscreen can report the hide back to the web view.
        this.customViewCallback = callback;
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: 0 shows the status bar
        // and the flag hides it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        host.getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    void cropImage(String path){
    	try {
    		File f = new File(path);
    		if(f.exists()){
				final Uri[] tempUris = new Uri[1];
				final File sourceFile = f;
				FileInputStream fis = new FileInputStream(path);
				Bitmap tempBitmap = host.util().bitmap().decode(fis);
				fis.close();
				// The decoded image is turned upright by its EXIF angle and saved as a temporary
				// Uri, which is what the crop works on.
				int rotation = getImageRotation(path);
				Bitmap rotateBitmap = rotateBitmap(tempBitmap, rotation);
				final Uri tempUri = host.bitmapToUri(rotateBitmap);
				host.cropPhoto(tempUri, new ImagePicker.ResultCallback() {
					@Override
					public void onResult(Bitmap bitmap) {
						// The temporary Uri made before cropping is deleted once the crop returns,
						// whatever the outcome.
						String tempPath = MWebLayout.this.getPathFromUri(getContext(),tempUri);
						File tempFile = new File(tempPath);
						if(tempFile.exists()){
							tempFile.delete();
						}
						if(bitmap != null){
							// Only the camera's temporary capture is deleted, and only when the crop
							// produced a bitmap; a picked photo stays.
							if(("file:" + sourceFile.getAbsolutePath()).equals(cameraPhotoPath)){
								sourceFile.delete();
							}
							// The cropped bitmap becomes a new Uri in a one-element array, given
							// to the cut-image listener first and then to the page.
							tempUris[0] = host.bitmapToUri(bitmap);
							if(cutImageListener!=null){
								cutImageListener.onFinish(tempUris);
							}
							filePathsCallback.onReceiveValue(tempUris);
						}else{
							filePathsCallback.onReceiveValue(null);
						}
						// Cleared after either crop outcome, so a later chooser starts with no
						// pending callback.
						filePathsCallback = null;
					}
				});
			}else{
				// A missing file, or any exception while decoding, rotating or starting the crop,
				// answers the page with null.
				filePathsCallback.onReceiveValue(null);
				filePathsCallback = null;
			}
		} catch (Exception e) {
    		filePathsCallback.onReceiveValue(null);
			filePathsCallback = null;
			e.printStackTrace();
		}
    }
	
	void initView(){
		// Inflates the layout by name and finds its web view and progress bar; other methods use
		// these fields, so this runs from the constructor right after the superclass is built.
		rootView = host.layoutInflateName("widget_mq_weblayout");
		host.add(rootView);
		webView = rootView.find(IdRes.webView);
		progressBar = rootView.find(IdRes.progressBar);
        webView.webAllowOpenUrlInApp();
        webView.webResponsive();
        webView.webSettings().setDomStorageEnabled(true);
		webView.webChromeClient(new WebChromeClient(){

			@Override
            public View getVideoLoadingProgressView() {
				// An empty full-size frame is what the web view shows while a video loads.
				FrameLayout frameLayout = new FrameLayout(host.getContext());
				frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				return frameLayout;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				// The user is asked on every prompt; allow grants and deny or cancel refuse, and
				// the false last argument means the choice is not retained.
				super.onGeolocationPermissionsShowPrompt(origin, callback);
				new AlertDialog.Builder(host.getActivity())
						.setMessage("是否允许 " + origin + " 获取您的位置信息？")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								callback.invoke(origin, false, false);
							}
						})
						.show();
			}
			
			@Override
	        public void onShowCustomView(View view, CustomViewCallback callback) {
	        	enterFullscreen(view, callback);
	        }

	        @Override
	        public void onHideCustomView() {
	            exitFullscreen();
	        }

            @Override
			public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 marks a new load, reported to loadListener before the progress
                // listener.
                if(newProgress == 0){
                	if(loadListener!=null){
                		loadListener.onLoad(webView);
                	}
                }
				if(progressListener!=null){
					progressListener.onProgressChanged2(view,newProgress);
				}
                if(isProgressAnimationEnabled()){
                	if(progressAnimator!=null){
        				progressAnimator.cancel();
        			}
        	        // A start at 0 resets the bar to zero width and aims for 5%, so the bar shows
        	        // at once.
        	        if(newProgress == 0){
        	            progressBar.width(host.px(0f));
        	            newProgress = 5;
        	        }
        	        float p = newProgress / 100f;
        	        // The target is that share of the display width: on a 1080 px display,
        	        // progress 40 gives 432 px, reached over 500 ms from the current width.
        	        int targetWidth = (int) (host.displaySize().width()*p);
        	        progressAnimator = ValueAnimator.ofInt(progressBar.width(), targetWidth);
        	        progressAnimator.setDuration(500);
        	        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        	            @Override
        	            public void onAnimationUpdate(ValueAnimator animation) {
							int value = (Integer) animation.getAnimatedValue();
							progressBar.width(value);
							// Reaching the full display width, which happens at progress 100,
							// hides the bar by setting it back to zero.
							if (value == host.displaySize().width()) {
								progressBar.width(host.px(0f));
							}
        	            }
        	        });
        	        progressAnimator.start();
                }
                // At 100, the page hook, the finish listener and the refresh stop run in that
                // order.
                if(newProgress == 100){
                	onPageLoaded();
                	if(loadFinishListener!=null){
                		loadFinishListener.onLoadFinish(webView);
                	}
                	stopRefresh();
                }
                
            }

			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
				// The result listener is registered before the chooser starts, so the result finds
				// filePathsCallback set.
				setupFileChooser();
				if (MWebLayout.this.filePathsCallback != null) {
					MWebLayout.this.filePathsCallback.onReceiveValue(null);
				}
				MWebLayout.this.filePathsCallback = filePathCallback;

				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera option is added only if some app handles image capture and a capture
				// file could be made; otherwise only the gallery picker is offered.
				if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
					File photoFile = null;
					try {
						photoFile = createTempImageFile();
						takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
					} catch (Exception ex) {
					}
					if (photoFile != null) {
						// Replaces the plain path set in createTempImageFile with the file: form
						// that cropImage checks.
						cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
						takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
					} else {
						takePictureIntent = null;
					}
				}
				Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
				contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
				contentSelectionIntent.setType("image/*");

				Intent[] intentArray = null;
				if (takePictureIntent!=null) {
					intentArray = new Intent[]{takePictureIntent};
				}else{
					intentArray = new Intent[0];
				}

				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择");
				// Offers the camera intent beside the content picker; with no camera it is an
				// empty array.
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

				// Request code 1 sends the result to the multiple-Uri branch of the listener.
				host.getActivity().startActivityForResult(chooserIntent, 1);
				// Returning true tells the web view that this callback will be answered.
				return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if(titleListener!=null){
					titleListener.onReceivedTitle2(view, title);
				}

			}

			@Override
			public void onCloseWindow(WebView window) {
				if(windowListener!=null){
					windowListener.onCloseWindow2(window);
				}
				super.onCloseWindow(window);
			}

			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				if(windowListener!=null){
					// With a window listener set, its answer decides whether a new window is
					// created; otherwise the default runs.
					return windowListener.onCreateWindow2(view,isDialog,isUserGesture,resultMsg);
				}
				return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
			}

        });

		webView.toView(MWebView.class).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// With refresh off the listener does nothing and returns false, leaving the web
				// view's own handling untouched.
				if(!refreshEnabled){
					return false;
				}
				MWebView mWebView = webView.toView(MWebView.class);
				// At the top, only a log line is written and the pull state is not changed.
				if(mWebView.isAtTop()){
					host.util().logger().log(MWebView.class,"mWebView isScrollTop");
					
				}else if(mWebView.isAtBottom()){
					// At the bottom, a down event records the start and disables pulling. A later
					// move re-enables it only if the page is still at the edge for that direction:
					// dragging up 30 px from the bottom passes the isAtBottom check and allows
					// refresh.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						touchStartY = event.getY();
						setPullDisabled(true);
					}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						if (event.getY() - touchStartY > 0) {
							if(!mWebView.isAtTop()){
								return false;
							}
						}else if(event.getY() - touchStartY < 0){
							if(!mWebView.isAtBottom()){
								return false;
							}
						}else {
							return false;
						}
						setAllowRefresh(true);
					}else if (event.getAction() == MotionEvent.ACTION_UP){//释放刷新
						// On release, refresh stays allowed only at the top or bottom edge.
						if(mWebView.isAtTop()||mWebView.isAtBottom()){
							setAllowRefresh(true);
						}else{
							setAllowRefresh(false);
							return false;
						}
					}else{
						return false;
					}
				}
				// Every path returns false, so the web view still receives each event and scrolls
				// with it.
				return false;
			}

		});
		
	}

	public interface LoadListener{
		public void onLoad(View2 webView);
	}
	
	public interface LoadFinishListener{
		public void onLoadFinish(View2 webView);
	}

	ProgressListener progressListener;

	RefreshListener refreshListener;

	WindowListener windowListener;

	TitleListener titleListener;

	CutImageListener cutImageListener;

	public boolean isProgressAnimationEnabled() {
		return progressAnimationEnabled;
	}

	public void loadUrl(String url){
		// The bar is reset to zero width before each load started here.
		progressBar.width(0);
		webView.webLoadUrl(url);
    }

	/**
	 * Empty hook run at progress 100 before the finish listener; a subclass can override it.
	 */
	public void onPageLoaded(){

	}

    /**
     * If rotation runs out of memory, the source comes back unrotated. Otherwise the source is
     * recycled when a new bitmap was made, so callers must use only the returned one; with degree
     * 0, createBitmap can return the source itself, which is then kept.
     */
    public Bitmap rotateBitmap(Bitmap src, int degree) {
		  Matrix m = new Matrix();
		  m.postRotate(degree);
	      Bitmap rotatedBitmap = null;
		try {
			rotatedBitmap = Bitmap.createBitmap(src,0,0,src.getWidth(), src.getHeight(), m,true);
		} catch (OutOfMemoryError error) {
		}
		if(rotatedBitmap==null){
			rotatedBitmap=src;
		}
	    if(src != rotatedBitmap){
	    	src.recycle();
		}
	    return rotatedBitmap;
	}

	public View2 getProgress(){
		return progressBar;
	}
	
	public MWebLayout(Context context, android.util.AttributeSet attrs){
		super(context,attrs);
		initView();
	}
	
	public View2 getWebView(){
		return webView;
	}
	
	public void setAllowRefresh(boolean flag){
		// Pull-disabled is the inverse of allow, so true here clears it.
		setPullDisabled(!flag);
	}
	
	public void setOnCutImageListener(CutImageListener cutImageListener){
		this.cutImageListener = cutImageListener;
	}
	
	public void setOnLoadFinishListener(LoadFinishListener loadFinishListener){
		this.loadFinishListener = loadFinishListener;
	}

	public void setOnLoadListener(LoadListener loadListener){
		this.loadListener = loadListener;
	}

	public void setOnProgressChangedListener(ProgressListener progressListener){
		this.progressListener = progressListener;
	}
	
	public void setOnPullRefreshListener(RefreshListener refreshListener){
		this.refreshListener = refreshListener;
	}

	public void setOnReceivedTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}
	
	public void setOnWindowListener(WindowListener windowListener){
		this.windowListener = windowListener;
	}
	
	/**
	 * Turning refresh on disables load-more, sets a pinned time of 200 and pinned content, and
	 * forwards refresh and load-more events to refreshListener. Turning it off only disables
	 * pulling and stops the touch listener from changing it.
	 */
	public void setRefreshEnable(boolean enable){
		this.refreshEnabled = enable;
		setPullDisabled(!enable);//禁止下拉
		if(enable){
			setPullLoadEnable(false);
			setPinnedTime(200);
			setPinnedContent(true);
			setXRefreshViewListener(new PullScrollLayout.OnRefreshListener() {
				@Override
				public void onLoadMore(boolean isSlience) {
					if(refreshListener!=null){
						refreshListener.onLoadMore(isSlience);
					}
				}

				@Override
				public void onRefresh() {
					if(refreshListener!=null){
						refreshListener.onRefresh();
					}
				}
			});
		}
	}

	public interface TitleListener{
		public void onReceivedTitle2(WebView view, String t);
	}

	public interface CutImageListener{
		public void onFinish(Uri[] uris);
	}

	public interface WindowListener{
		public boolean onCreateWindow2(WebView view,boolean isDialog,boolean isUserGesture,Message resultMsg);
		public void onCloseWindow2(WebView window);
	}

	public interface RefreshListener{
		public void onRefresh();
		public void onLoadMore(boolean isSlience);
	}
	
	public interface ProgressListener{
		public void onProgressChanged2(WebView view, int newProgress);
	}
	
}

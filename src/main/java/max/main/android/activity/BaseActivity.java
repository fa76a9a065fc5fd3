/*
 * Base activity that gives subclasses an ActivityContext and a TintManager, sets up their layout
 * and then hands control to onInit. onCreate fixes the order: context, tint manager, content view
 * with view binding, then onInit. Activity results and permission results are passed on to one
 * settable listener each, after the platform's own handling has run.
 */
package max.main.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import max.main.ActivityContext;

import app.util.TintManager;

public abstract class BaseActivity extends AppCompatActivity {
	
	protected ActivityContext activityContext;
	/** The same context as activityContext, under the names subclasses use. */
	protected ActivityContext max;
	protected ActivityContext context;
	
	/**
	 * There is one listener slot for each kind of result. A setter call replaces the previous
	 * listener, and passing null stops forwarding.
	 */
	BaseActivity.ActivityResultListener activityResult;
	
	PermissionResultListener activityRequestPermissionsResult;

	TintManager tintManager;
	
	public TintManager getTintManager() {
		return tintManager;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Super runs first; the listener then gets every result, whatever its request code.
		if (activityResult != null) {
			activityResult.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		activityContext = ActivityContext.instence(this);
		max = activityContext;
		context = activityContext;
		tintManager = new TintManager(this);
		// A layout id of 0 or less skips both setContentView and view binding, while onInit still
		// runs.
		int layoutId = onLayout();
		if(layoutId > 0){
			setContentView(layoutId);
			// Binding runs only once the layout has been set on the activity.
			activityContext.binder(this);
		}
		// onInit runs last, once the context, the tint manager and any layout are ready.
		onInit();
	}
	protected abstract void onInit();
	
	protected abstract int onLayout();
		
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (activityRequestPermissionsResult != null) {
			activityRequestPermissionsResult.onPermissionResult(requestCode, permissions, grantResults);
		}
	}
	
	public void setActivityRequestPermissionsResult(PermissionResultListener activityRequestPermissionsResult) {
		this.activityRequestPermissionsResult = activityRequestPermissionsResult;
	}

	public void setActivityResult(BaseActivity.ActivityResultListener activityResult) {
		this.activityResult = activityResult;
	}

    public interface PermissionResultListener {
        void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
    }
	
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}

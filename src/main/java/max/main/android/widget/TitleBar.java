/*
 * A title bar that inflates its layout into itself and exposes setters over the parts of that
 * layout through View2 wrappers. The constructor calls initViews, which looks up each part by id;
 * every setter works on those fields. The background overrides are redirected to the toolbar
 * rather than this layout. applyStatusBarPadding and resetPadding keep the toolbar's top padding
 * and the content height in step. Most icon setters show the icon's container for a value and hide
 * it for null or 0.
 */
package max.main.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import max.main.DimenRes;
import max.main.IdRes;
import max.main.LayoutRes;
import max.main.View2;

/*标题栏**/
public class TitleBar extends LinearLayout 
{

	/**
	 * Looked up by IdRes.panel.
	 */
	View2 loadingView;
	View2 toolbarView;
	View2 contentView;
	View2 backgroundImageView;
	View2 leftIconContainer;
	View2 leftIcon;
	View2 titleView;
	View2 rightIconContainer;
	View2 rightIcon;
	View2 rightTextView;
	
	/**
	 * Wraps this layout itself; the title bar layout is inflated into it.
	 */
	View2 root;
	
	/**
	 * Undoes applyStatusBarPadding: zero padding, and a content height of titleBarHeight alone.
	 */
	public void resetPadding() {
		toolbarView.toView().setPadding(0, 0, 0, 0);
		contentView.height(root.dimenResId(DimenRes.titleBarHeight));
	}
	
	/**
	 * Back to the plain bar: no status bar padding, and the right icon and right text hidden.
	 */
	public void reset() {
		resetPadding();
		// A resource id of 0 hides the right icon container. The title, left icon and loading view
		// are left as they are.
		setRightIcon(0);
		this.rightTextView.visible(View.GONE);
	}
	
	public TitleBar(Context context){
		super(context);
		initViews(context);
	}
	
	void initViews(Context context){
		root = new View2(this);
		// getLayout is overridable, but any layout it returns must contain every id looked up
		// below. An override also runs before a subclass's own field initializers, since this is
		// called from the constructor.
		root.layoutInflateResId(getLayout(), root);
		
		leftIconContainer = root.find(IdRes.leftIconLayout);
		leftIcon = root.find(IdRes.leftIcon);
		titleView = root.find(IdRes.title);
		rightIconContainer = root.find(IdRes.rightIconLayout);
		rightIcon = root.find(IdRes.rightIcon);
		rightTextView = root.find(IdRes.rightText);
		toolbarView = root.find(IdRes.toolbar);
		loadingView = root.find(IdRes.panel);
		contentView = root.find(IdRes.content);
		backgroundImageView = root.find(IdRes.backgroundImage);
	}
	
	public void showLoading() {
		this.loadingView.visible(View.VISIBLE);
	}
	
	/**
	 * 标题栏下移状态栏的高度
	 */
	public void applyStatusBarPadding() {
		// Top padding equals the status bar height, and the content grows by the same amount. For
		// example, a bar height of 56 with a status bar of 24 gives content 80, so 56 stays below
		// the status bar.
		toolbarView.toView().setPadding(0, root.statusHeight(), 0, 0);
		contentView.height(root.dimenResId(DimenRes.titleBarHeight)+root.statusHeight());
	}

	/**
	 * 背景图
	 * @return
	 */
	public View2 getBackgroundImageElement() {
		return this.backgroundImageView;
	}
	
	protected int getLayout() {
		return LayoutRes.titleBar;
	}
	
	/**
	 * 标题栏布局
	 * @return
	 */
	public Toolbar getToolBar() {
		return toolbarView.toToolbar();
	}

	@Override
	public void setBackground(Drawable background) {
		// This and the other background overrides go to the toolbar without calling super, so this
		// LinearLayout's own background is not set through them.
		getToolBar().setBackground(background);
	}

	@Override
	public void setBackgroundColor(@ColorInt int color) {
		getToolBar().setBackgroundColor(color);
	}

	public void setBackgroundImageResource(@DrawableRes int resId) {
		// The image sits in a separate view. The toolbar colour is then made transparent so the
		// image shows through; a later setBackgroundColor would cover it again.
		backgroundImageView.image(resId);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void setBackgroundResource(int resId) {
		getToolBar().setBackgroundResource(resId);
	}

	public void setLeftIcon(@DrawableRes int resId) {
		this.leftIconContainer.visible(View.VISIBLE);
		// Unlike the bitmap and drawable variants, this shows the container for any resId,
		// including 0.
		this.leftIcon.image(resId);
	}

	public void setLeftIconBitmap(@Nullable Bitmap iconBitmap) {
		if (null == iconBitmap) {
			this.leftIconContainer.visible(View.GONE);
		} else {
			this.leftIconContainer.visible(View.VISIBLE);
			this.leftIcon.image(iconBitmap);
		}
	}

	public void setLeftIconClickListener(View2.OnClickListener onClickListener) {
		// The listener is bound to the icon view, not to its container.
		this.leftIcon.click(onClickListener);
	}

	public void setLeftIconDrawable(@Nullable Drawable iconDrawable) {
		if (null == iconDrawable) {
			this.leftIconContainer.visible(View.GONE);
		} else {
			this.leftIconContainer.visible(View.VISIBLE);
			this.leftIcon.image(iconDrawable);
		}
	}

	public void setRightIcon(@DrawableRes int resId) {
		// Treating 0 as "no icon" is what lets reset hide the right icon.
		if (0 == resId) {
			this.rightIconContainer.visible(View.GONE);
		} else {
			this.rightIconContainer.visible(View.VISIBLE);
			this.rightIcon.image(resId);
		}
	}

	public void setRightIconBitmap(@Nullable Bitmap iconBitmap) {
		if (null == iconBitmap) {
			this.rightIconContainer.visible(View.GONE);
		} else {
			this.rightIconContainer.visible(View.VISIBLE);
			this.rightIcon.image(iconBitmap);
		}
	}

	public void setRightIconClickListener(View2.OnClickListener onClickListener) {
		this.rightIcon.click(onClickListener);
	}

	public void setRightIconDrawable(@Nullable Drawable iconDrawable) {
		if (null == iconDrawable) {
			this.rightIconContainer.visible(View.GONE);
		} else {
			this.rightIconContainer.visible(View.VISIBLE);
			this.rightIcon.image(iconDrawable);
		}
	}

	public void setRightText(String rightText) {
		// Non-empty text shows the view, but null or empty text does not hide it. The text is set
		// either way, so a view that is already shown stays visible with empty text.
		if (root.util().str().isNotEmpty(rightText)) {
			this.rightTextView.visible(VISIBLE);
		}
		this.rightTextView.text(rightText);
	}

	public void setRightTextClickListener(View2.OnClickListener onClickListener) {
		this.rightTextView.click(onClickListener);
	}

	public void setRightTextColor(@ColorInt int color) {
		this.rightTextView.textColor(color);
	}

	public void setRightTextColorRes(@ColorRes int colorResId) {
		this.rightTextView.textColorResId(colorResId);
	}

	public void setTitle(String title) {
		// The same rule as setRightText: only non-empty text changes visibility.
		if (root.util().str().isNotEmpty(title)) {
			this.titleView.visible(VISIBLE);
		}
		this.titleView.text(title);
	}

	public void setTitleColor(@ColorInt int color) {
		this.titleView.textColor(color);
	}

	public void setTitleColorRes(@ColorRes int colorResId) {
		this.titleView.textColorResId(colorResId);
	}

}

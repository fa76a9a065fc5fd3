/*
 * Provides a dialog that ignores the back key and cannot be closed by touching outside it, built
 * by AlertDialogBuilder from an inflated layout. create() fills in the title and message, then
 * handles the positive, negative and neutral buttons. Each button with text runs the caller's
 * listener, or dismisses the dialog when no listener was given. A button without text is hidden
 * along with its divider, and the button left over gets the single-button background. create()
 * returns the dialog without showing it.
 */
package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import max.main.DrawableRes;
import max.main.IdRes;
import max.main.LayoutRes;
import max.main.StringRes;

public class AlertDialog2 extends Dialog {
	/**
	 * Outside touches are switched off here, for every instance.
	 */
	public AlertDialog2(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for the back key's down event consumes it, so back presses do not reach
		// Dialog's default handling. All other keys go to Dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN ) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A null text or listener means that part was not set.
	 */
	public static class AlertDialogBuilder {
		private Context context;
		private String message;
		private String title;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		/**
		 * OnClickListener resolves to DialogInterface.OnClickListener, a member type inherited
		 * through Dialog. Calls pass the dialog and the BUTTON_* constant.
		 */
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private OnClickListener neutralListener;
		private View customView;
		
		public AlertDialogBuilder(Context context) {
			this.context = context;
		}
		
		public AlertDialogBuilder setMessage(String message) {
			this.message = message; return this;
		}
		public AlertDialogBuilder setNegativeButton(String negativeText, OnClickListener listener) {
			this.negativeText = negativeText; 
			this.negativeListener = listener;
			return this;
		}
		public AlertDialogBuilder setPositiveButton(String positiveText, OnClickListener listener) {
			this.positiveText = positiveText; 
			this.positiveListener = listener;
			return this;
		}
		public AlertDialogBuilder setTitle(String title) {
			this.title = title; return this;
		}
		public AlertDialog2 create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is created before the buttons are wired so the anonymous listeners can
			// capture it.
			final AlertDialog2 dialog = new AlertDialog2(context,StringRes.alertDialogTheme);
			View layout = inflater.inflate(LayoutRes.alertDialog,null);
			dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(IdRes.title)).setText(title);
			((TextView) layout.findViewById(IdRes.title)).getPaint().setFakeBoldText(true);
			 // A null or blank title centers the message text.
			 if (title == null || title.trim().length() == 0) {
				((TextView) layout.findViewById(IdRes.message)).setGravity(Gravity.CENTER);
			}
			 // The neutral button stays visible only when all three texts are non-null. Otherwise
			 // it is hidden along with its divider.
			 if (neutralText != null && positiveText != null && negativeText != null) {
				 ((Button) layout.findViewById(IdRes.positiveButton)).setText(positiveText);
				if (neutralListener != null) {
					layout.findViewById(IdRes.neutralButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
						}
					});
				} else {
					layout.findViewById(IdRes.neutralButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				layout.findViewById(IdRes.neutralButton).setVisibility(View.GONE);
				 layout.findViewById(IdRes.neutralDivider).setVisibility(View.GONE);
			}
			if (positiveText != null) {
				((Button) layout.findViewById(IdRes.positiveButton)).setText(positiveText);
				if (positiveListener != null) {
					layout.findViewById(IdRes.positiveButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				} else {
					layout.findViewById(IdRes.positiveButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				// With no positive text, the divider goes and the negative button takes the
				// single-button background. The negative branch below mirrors this. If neither
				// text is set, both buttons are hidden.
				layout.findViewById(IdRes.positiveButton).setVisibility(View.GONE);
				 layout.findViewById(IdRes.buttonDivider).setVisibility(View.GONE);
				 layout.findViewById(IdRes.negativeButton).setBackgroundResource(DrawableRes.alertButtonSingle);
			}
			if (negativeText != null) {
				 ((Button) layout.findViewById(IdRes.negativeButton)).setText(negativeText);
				 if (negativeListener != null) {
					layout.findViewById(IdRes.negativeButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							 negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} else {
					 layout.findViewById(IdRes.negativeButton).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			} else {
				layout.findViewById(IdRes.negativeButton).setVisibility(View.GONE);
				layout.findViewById(IdRes.buttonDivider).setVisibility(View.GONE);
				layout.findViewById(IdRes.positiveButton).setBackgroundResource(DrawableRes.alertButtonSingle);
			}
			// A message takes precedence. customView replaces the custom area's children only when
			// the message is null.
			if (message != null) {
				((TextView) layout.findViewById(IdRes.message)).setText(message);
			} else if (customView != null) {
				((RelativeLayout) layout.findViewById(IdRes.customContent)).removeAllViews();
				((RelativeLayout) layout.findViewById(IdRes.customContent)).addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			dialog.setContentView(layout);
			// The dialog is returned unshown, so the caller must call show().
			return dialog;
		}
	}
}

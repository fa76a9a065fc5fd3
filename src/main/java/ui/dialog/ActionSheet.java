/*
 * Builds a bottom-anchored action sheet dialog entirely in code. A Builder holds one ActionSheet
 * and writes button texts, listeners, the cancel text and colors straight into its fields.
 * create() or build() then runs buildAndShow, which lays out a vertical stack. The stack holds an
 * optional title, the buttons separated by 1dp lines, and a cancel button set 4dp apart. It pins
 * the stack to the bottom of the window and shows it. Layout sizes are converted from dp to pixels
 * once, in initDefaults.
 */
package ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import max.main.ActivityContext;
import max.main.DrawableRes;
import max.main.StringRes;

/**
 * Android仿IOS的上拉菜单效果
 *
 */
public class ActionSheet extends BaseDialog {

    /**
     * Used to create every view and, through dpToPixels, to read display metrics.
     */
    Context context;

    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView cancelView;
    /**
     * Filled in order during buildAndShow, one TextView per entry in buttonTexts.
     */
    private ArrayList<TextView> buttonViews;

    private String title;

    /**
     * buttonTexts and buttonListeners are parallel lists. addButton appends to both, so index i of
     * one pairs with index i of the other when buildAndShow wires the buttons.
     */
    private ArrayList<String> buttonTexts;

    private View.OnClickListener cancelListener;
    private ArrayList<View.OnClickListener> buttonListeners;

    private int titleColor;
    private int cancelColor;
    private int buttonColor;

    private int titleSize;
    private int cancelSize;
    private int buttonSize;

    private int titleHeight;
    private int cancelHeight;
    private int buttonHeight;

    /**
     * Pixel offset of the window, applied as the y value of its attributes once gravity is BOTTOM.
     */
    private int windowOffset;

    private String cancelText;

    public ActionSheet(Context context){
        super(context,StringRes.actionSheetTheme);
        initDefaults(context);
    }

    private void initDefaults(Context context){
        // This must come before the dpToPixels calls below, which read display metrics through
        // this field.
        this.context = context;
        cancelText = "取消";
        titleColor = Color.parseColor("#aaaaaa");
        cancelColor = Color.parseColor("#666666");
        buttonColor = Color.parseColor("#666666");
        // These sizes are passed to TextView.setTextSize(float), which treats them as sp. The
        // heights are converted to pixels here instead.
        titleSize = 14;
        cancelSize = 16;
        buttonSize = 16;
        titleHeight = dpToPixels(40);
        cancelHeight = dpToPixels(40);
        buttonHeight = dpToPixels(40);
        windowOffset = dpToPixels(10);
        buttonViews = new ArrayList<>();
        buttonTexts = new ArrayList<>();
        buttonListeners = new ArrayList<>();
    }

    public void setCancelListener(View.OnClickListener cancelListener){
        this.cancelListener = cancelListener;
    }

    /**
     * Reached only through Builder.addButton.
     */
    private void addButton(String text,View.OnClickListener buttonListener){
        buttonTexts.add(text);
        buttonListeners.add(buttonListener);
    }

    public void setCancelText(String cancelText){
        this.cancelText = cancelText;
    }

    public void setCancelColor(int cancelColor){
        this.cancelColor = cancelColor;
    }

    public void setButtonColor(int buttonColor){
        this.buttonColor = buttonColor;
    }

    public void setTitleColor(int titleColor){
        this.titleColor = titleColor;
    }

    /**
     * build a new ActionSheet Builder with default cancel text and colors
     * @return Builder
     */
    public static Builder newBuilder(ActivityContext activityContext){
        // The Builder started here overrides initDefaults' title and button colors with its own
        // values.
        return new Builder(activityContext.getContext())
                .setCancelText("取消")
                .setTitleColor(Color.parseColor("#000000"))
                .setCancelColor(Color.parseColor("#666666"))
                .setButtonColor(Color.parseColor("#2d2d2d"));

    }

    /**
     * Create and Show the ActionSheet Dialog
     * @return Dialog
     */
    @SuppressWarnings("deprecation")
    private ActionSheet buildAndShow(){
        // The transparent background lets only the drawables of the rows show.
        contentLayout = new LinearLayout(context);
        contentLayout.setBackgroundColor(Color.parseColor("#00000000"));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // activityContext comes from BaseDialog's constructor.
        if(activityContext.util().strings().isNotEmpty(title)){
            titleView = new TextView(context);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            titleView.setTextColor(titleColor);
            titleView.setTextSize(titleSize);
            titleView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetTitle));
            LinearLayout.LayoutParams titleViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,titleHeight);
            contentLayout.addView(titleView,titleViewParams);
        }

        // Backgrounds depend on position. With a null title and three buttons, they get top,
        // middle and bottom; a single button gets single. With a non-null title, a divider comes
        // first and every button but the last uses middle.
        for(int i =0; i < buttonTexts.size();i++){
            if(i == 0 && title != null){
                View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(1));
                contentLayout.addView(view, viewParams);
            }
            TextView buttonView = new TextView(context);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setText(buttonTexts.get(i));
            buttonView.setTextColor(buttonColor);
            buttonView.setTextSize(buttonSize);
            if(title != null){
                if(i != buttonTexts.size()-1)
                    buttonView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetMiddle));
                else
                    buttonView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetBottom));
            } else {
                if(buttonTexts.size() == 1)
                    buttonView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetSingle));
                else if(i == 0)
                    buttonView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetTop));
                else if (i != buttonTexts.size()-1)
                    buttonView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetMiddle));
                else
                    buttonView.setBackgroundDrawable(context.getResources().getDrawable(DrawableRes.actionSheetBottom));
            }
            buttonView.setOnClickListener(buttonListeners.get(i));
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
            contentLayout.addView(buttonView, buttonParams);
            buttonViews.add(buttonView);

            // A 1dp divider goes between buttons, with none after the last one.
            if(i != buttonTexts.size()-1){
                View view = new View(context);
                view.setBackgroundColor(Color.parseColor("#eeeeee"));
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dpToPixels(1));
                contentLayout.addView(view, viewParams);
            }

        }

        cancelView = new TextView(context);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setText(cancelText);
        cancelView.setTextColor(cancelColor);
        cancelView.setTextSize(cancelSize);
        cancelView.setBackgroundDrawable(
                context.getResources().getDrawable(DrawableRes.actionSheetSingle));
        // Without a listener of the caller's, cancel closes the sheet.
        cancelView.setOnClickListener(cancelListener != null ? cancelListener : v -> cancel());
        LinearLayout.LayoutParams cancelViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, cancelHeight);
        // The 4dp top margin separates cancel from the button group.
        cancelViewParams.setMargins(0, dpToPixels(4), 0, 0);
        contentLayout.addView(cancelView, cancelViewParams);

        // Gravity and offset are set on the window's attributes before show().
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getAttributes().y = windowOffset;

        show();

        // The content wraps its height and is pinned to the bottom of a root that fills the window.
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(contentLayout, contentParams);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Back presses and touches outside the dialog both cancel it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        return this;
    }

    /**
     * Converts a dp value to pixels
     *
     */
    private int dpToPixels(float dipValue){
        // Rounds by adding 0.5 before truncating. At density 2.0, 40dp gives 80.5, which becomes
        // 80 pixels; at density 1.5, 1dp gives 2.0, which becomes 2.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float pixelValue = metrics.density*dipValue+0.5f;
        return (int)pixelValue;
    }

    /**
     * Wraps one ActionSheet that is created at construction. Each setter writes into it directly
     * and returns the Builder for chaining.
     */
    public static class Builder{
        ActionSheet dialog;
        public Builder(Context context){
            dialog = new ActionSheet(context);
        }
        /**
         * Set the ClickListener for Cancel Button
         * @param cancelListener listener
         * @return Builder
         */
        public Builder setCancelListener(View.OnClickListener cancelListener){
            dialog.setCancelListener(cancelListener);
            return this;
        }

        /**
         * Add a button below the title
         * @param text button's text
         * @param buttonListener listener for the button
         * @return Builder
         */
        public Builder addButton(String text, View.OnClickListener buttonListener){
            dialog.addButton(text, buttonListener);
            return this;
        }

        /**
         * Create and show the Action Sheet Dialog
         * This methos should always be last called
         * @return Dialog
         */
        public ActionSheet create(){
            // Views are built from the fields as they are now. Setter calls made afterwards do not
            // change the sheet already shown.
            return dialog.buildAndShow();
        }

        /**
         * Same as create(): builds and shows the sheet.
         */
        public ActionSheet build(){
            return create();
        }

        public Builder setCancelText(String cancelText){
            dialog.setCancelText(cancelText);
            return this;
        }

        public Builder setCancelColor(int cancelColor){
            dialog.setCancelColor(cancelColor);
            return this;
        }

        public Builder setButtonColor(int buttonColor){
            dialog.setButtonColor(buttonColor);
            return this;
        }

        public Builder setTitleColor(int titleColor){
            dialog.setTitleColor(titleColor);
            return this;
        }
    }

}

/*
 * A video player built on JzvdStd that adds a playback-speed picker, previous/next buttons shown
 * when a video finishes, and a back button. The chosen speed is saved under the
 * "mq_video_player_speed" key through ActivityContext.prop. It is applied right away if a video is
 * playing, and otherwise when onStatePlaying next runs. Hosts receive previous/next taps through
 * OnSwitchPlayListener and progress updates through OnProgressListener, and
 * setHasNext/setHasPrevious decide which switch buttons updateStartImage reveals at auto-complete.
 */
package com.bradevia.bianchengc.app.view.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;

import max.main.ActivityContext;

public class MVideoPlayer extends JzvdStd {
    ActivityContext activityContext;
    /**
     * Speed choices, in popup order. A popup item's tag is its index here, and the value is parsed
     * with Float.parseFloat when it is applied.
     */
    String[] mSpeeds = {"0.7", "1.0", "1.2", "1.5", "2.0"};

    PopupWindow speedPopWindow;
    TextView tv_speed;
    LinearLayout ll_play_previous;
    LinearLayout ll_play_next;
    LinearLayout ll_center_action_box;
    /**
     * The selected speed as one of the mSpeeds strings. It is loaded from the saved property in
     * init and falls back to "1.0" when empty.
     */
    String mCurrSpeeds;
    OnProgressListener onProgressListener;
    OnSwitchPlayListener onSwitchPlayListener;
    boolean hasPrevious = false;
    public interface OnSwitchPlayListener
    {
        public void onPlayPrevious();
        public void onPlayNext();
    }

    public interface OnProgressListener
    {
        public void onProgress(int index, long position, long duration);
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    boolean hasNext = false;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasPrevious(boolean hasPrevious) {
        this.hasPrevious = hasPrevious;
    }

    public boolean isHasPrevious() {
        return hasPrevious;
    }

    public void setOnSwitchPlayListener(OnSwitchPlayListener onSwitchPlayListener) {
        this.onSwitchPlayListener = onSwitchPlayListener;
    }
    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public MVideoPlayer(Context context) {
        super(context);
    }

    public MVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.view_mvideo_player;
    }


    @Override
    public void init(Context context)
    {
        // super.init runs first so that the views of the layout from getLayoutId exist when
        // findViewById runs below.
        super.init(context);
        this.activityContext = new ActivityContext(context);
        this.tv_speed = findViewById(R.id.tv_speed);
        ll_play_previous = findViewById(R.id.ll_play_previous);
        ll_play_next = findViewById(R.id.ll_play_next);
        ll_center_action_box = findViewById(R.id.ll_center_action_box);
        mCurrSpeeds = activityContext.prop("mq_video_player_speed", String.class);
        // The speed control is only wired and shown on API 23 (M) or later. Below that it is
        // hidden and mCurrSpeeds is left as stored.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(activityContext.util().str().isEmpty(mCurrSpeeds)) {
                mCurrSpeeds = "1.0";
            }
            tv_speed.setText(mCurrSpeeds + "X");
            tv_speed.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the controls from auto-hiding while the popup is open. The timer
                    // restarts once a speed is picked.
                    cancelDismissControlViewTimer();
                    LinearLayout rootView = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_mvideo_player_speed, null);
                    OnClickListener onSpeedClick = new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDismissControlViewTimer();
                            int i = (int) v.getTag();
                            mCurrSpeeds = mSpeeds[i];
                            tv_speed.setText(mCurrSpeeds + "X");
                            // The speed is saved before it is applied, so later players read the
                            // same choice in init.
                            activityContext.prop("mq_video_player_speed", mCurrSpeeds);
                            if (speedPopWindow != null) {
                                speedPopWindow.dismiss();
                            }
                            // If the player is not playing, the new speed is not set here.
                            // onStatePlaying applies mCurrSpeeds when playback starts.
                            if (state == STATE_PLAYING) {
                                float newRatio = Float.parseFloat(mCurrSpeeds);
                                mediaInterface.setSpeed(newRatio);
                            }
                        }
                    };
                    for (int i = 0; i < mSpeeds.length; i++) {
                        TextView itemView = (TextView) View.inflate(getContext(), R.layout.view_mvideo_player_speed_item, null);
                        itemView.setText(mSpeeds[i] + "X");
                        itemView.setTag(i);
                        rootView.addView(itemView, i);
                        itemView.setOnClickListener(onSpeedClick);
                        // Only the item whose text equals mCurrSpeeds is recolored. A saved value
                        // outside mSpeeds highlights nothing.
                        if (mSpeeds[i].equals(mCurrSpeeds)) {
                            itemView.setTextColor(Color.parseColor("#fff85959"));

                        }
                    }
                    speedPopWindow = new PopupWindow(rootView, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, true);
                    speedPopWindow.setContentView(rootView);
                    speedPopWindow.showAsDropDown(tv_speed);
                    // Measures the popup with unspecified size so its measured width and height
                    // can be used for the offsets below.
                    rootView.measure(0, 0);
                    int xoff = tv_speed.getMeasuredWidth() / 3;
                    int yoff = tv_speed.getMeasuredHeight() / 3;
                    // In normal screen the popup is pushed above the button. For example, a 30 px
                    // button, a 200 px popup and a 10 px margin give yoff 240. The drop-down top
                    // at the button's bottom then moves to 210 px above the button's top, leaving
                    // a 10 px gap.
                    if(screen == SCREEN_NORMAL) {
                        yoff = tv_speed.getMeasuredHeight() + rootView.getMeasuredHeight() + activityContext.px(5.0F);
                    }
                    // Negative offsets move the popup left and up from its drop-down spot, and its
                    // width is set to twice the measured content width.
                    speedPopWindow.update(tv_speed, -xoff, -yoff, Math.round(rootView.getMeasuredWidth() * 2), rootView.getMeasuredHeight());
                }
            });
            tv_speed.setVisibility(VISIBLE);
        }else{
            tv_speed.setVisibility(GONE);
        }
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In fullscreen, back leaves fullscreen through Jzvd.backPress. Otherwise it
                // closes the host only when the context is a BaseActivity, and does nothing for
                // other contexts.
                if (screen == SCREEN_FULLSCREEN) {
                    Jzvd.backPress();
                } else {
                    if(context instanceof BaseActivity){
                        ((BaseActivity) context).finish();
                    }
                }
            }
        });
        ll_play_previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when no switch listener is set.
                if(onSwitchPlayListener != null){
                    onSwitchPlayListener.onPlayPrevious();
                }
            }
        });
        ll_play_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onSwitchPlayListener != null){
                    onSwitchPlayListener.onPlayNext();
                }
            }
        });
    }


    @Override
    public void onProgress(int progress, long position, long duration) {
        // The base player updates its own progress UI before the listener is told.
        super.onProgress(progress, position, duration);
        if(onProgressListener != null){
            onProgressListener.onProgress(progress, position, duration);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        if(onProgressListener != null){
            onProgressListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Applies the saved speed on each start of playback. Values not above zero are skipped,
        // and so are devices below API 23.
        if(activityContext.util().str().isNotEmpty(mCurrSpeeds)) {
            float newRatio = Float.parseFloat(mCurrSpeeds);
            if (newRatio > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mediaInterface.setSpeed(newRatio);
            }
        }

        // Switch buttons are hidden while playing and only return in updateStartImage at
        // auto-complete.
        ll_play_previous.setVisibility(GONE);
        ll_play_next.setVisibility(GONE);

    }

    /**
     * Replaces the base implementation without calling super, so that the center action box shares
     * the start button's visibility.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                                  int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(topCon);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        ll_center_action_box.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.mvideo_player_click_pause_selector);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            // On error the start button is hidden but keeps its space (INVISIBLE).
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_replay_selector);
            replayTextView.setVisibility(View.VISIBLE);
            // hasNext and hasPrevious are read only here. Changing them after completion has no
            // effect until this runs again.
            if(isHasNext()){
                ll_play_next.setVisibility(VISIBLE);
            }else{
                ll_play_next.setVisibility(GONE);
            }
            if(isHasPrevious()){
                ll_play_previous.setVisibility(VISIBLE);
            }else{
                ll_play_previous.setVisibility(GONE);
            }
        } else {
            // Other states only swap the icon and leave the start button's visibility unchanged.
            startButton.setImageResource(R.drawable.mvideo_player_click_play_selector);
            replayTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setScreenNormal() {
        super.setScreenNormal();
        // The back button stays visible in normal screen because it is used to close the activity.
        backButton.setVisibility(VISIBLE);
    }


}

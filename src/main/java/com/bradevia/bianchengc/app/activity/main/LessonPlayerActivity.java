/*
 * Plays the videos of one lesson and drives the lesson page around the player. onInit wires the
 * player and fixed buttons and flags a reload, so the first onResume calls loadData. The loadData
 * callback stores lessonModel; a full load prepares the player and fragments, while a partial load
 * only refreshes the buy state and the outline. The tab fragments and the model can arrive in
 * either order, so initFragments is called from both paths and acts only once all three exist,
 * then resumes any saved position. Code here starts a video only through play(session, item,
 * time), which takes 1-based positions, keeps them 0-based in currentSession/currentItem and
 * records the position in the lesson's play history.
 */
package com.bradevia.bianchengc.app.activity.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import result.ApiResult;

import callback.ResultCallback;

import cn.jzvd.Jzvd;

import com.flyco.tablayout.CommonTabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.App;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.activity.base.BaseActivity;
import com.bradevia.bianchengc.app.fragment.main.LessonDetailFragment;
import com.bradevia.bianchengc.app.fragment.main.LessonOutlineFragment;
import com.bradevia.bianchengc.app.view.main.MVideoPlayer;
import com.bradevia.bianchengc.model.prop.UserModel;
import com.bradevia.bianchengc.model.realm.LessonPlayHistoryModel;
import com.bradevia.bianchengc.model.response.unmix.LessonModel;

import app.web.AppPropStore;
import app.web.PrivacyController;
import app.web.StatsController;

import dialog.ConfirmDialog;

import model.AppVersionInfo;
import model.LessonItemModel;
import entity.LessonSessionItem;

import java.util.List;

import util.AppLauncher;

import app.account.AccountAuthService;
import app.account.ArticleInteraction;
import app.account.ArticleLoader;
import app.account.CoinRechargeManager;
import app.account.CustomerServiceHelper;
import app.account.LessonLoader;
import app.account.ShareManager;

import max.main.View2;

import max.main.android.widget.tab.MTabBarLayout;

import immersion.ImmersionHelper;

public class LessonPlayerActivity extends BaseActivity {

    Element playerMain;
    Element rlLessonFooter;
    Element scrollableLayout;
    Element tabBarMain;
    /**
     * Not set by the binder: onInit casts playerMain's view to MVideoPlayer, so this field is null
     * until onInit has run.
     */
    MVideoPlayer videoPlayer;
    Element btn_unlock;
    Element btn_hasunlock;
    Element btn_download;
    Element llDownloadFile;
    Element ll_service;
    Element ll_collect;
    Element iv_lesson_detail_collect;
    Element ll_share;
    Element iv_download_lesson_file;
    Element iv_share_free;
    Element llVip;

    int prePosition = 0;


    /**
     * Set to true by the first loadData call, so only that call asks LessonLoader for a mandatory
     * request. Later loads, such as the reload after unlocking, pass false.
     */
    boolean isInit = false;
    /**
     * Set by onInit and by setResumeReload. onResume loads data once while it is true and then
     * clears it.
     */
    boolean isResumeReload = false;

    /**
     * 0-based indices into lessonModel's sessions and into that session's items. play converts its
     * 1-based arguments into these. updateSwitchPlayer and the next/previous handlers read them.
     */
    int currentSession = 0;
    int currentItem = 0;
    LessonDetailFragment lessonDetailFragment;
    LessonOutlineFragment lessonOutlineFragment;
    ArticleInteraction collectionManager;

    /**
     * Null until the first successful loadData result, and replaced on every later successful
     * load, so click handlers read it when clicked rather than keeping a copy.
     */
    LessonModel lessonModel;

    private static final String KEY_LESSON_ID = "KEY_LESSON_ID";

    /**
     * Starts the activity from the static currentContext with an animated transition. The id goes
     * in the KEY_LESSON_ID extra, which getId reads back.
     */
    public static void open(String lessonId) {
        Intent intent = new Intent(currentContext.getContext(), LessonPlayerActivity.class);
        intent.putExtra(KEY_LESSON_ID, lessonId);
        currentContext.getActivity(BaseActivity.class).startActivityAnimate(intent);
    }


    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Walks from lessonModel to the current session and then to the current item, with null and
     * size checks on the way. It returns null when the model is missing or a list is empty. Any
     * exception on the way, such as an index past the end of a list, is caught and also yields
     * null.
     */
    public String getCurrentItemId() {
        try {
            if (lessonModel != null) {
                if (lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {
                    if (lessonModel.getSessions().get(currentSession).getItems() != null
                            && lessonModel.getSessions().get(currentSession).getItems().size() > 0) {
                        return lessonModel.getSessions().get(currentSession).getItems().get(currentItem).getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public int getCurrentSession() {
        return currentSession;
    }

    /**
     * Returns the current session's id. It returns null when there is no model or no sessions, or
     * when the lookup throws.
     */
    public String getCurrentSessionId() {
        try {
            if (lessonModel != null) {
                if (lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {
                    return lessonModel.getSessions().get(currentSession).getId();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The lesson id from the launching intent; null if the activity was started without the extra.
     */
    String getId() {
        return getIntent().getStringExtra(KEY_LESSON_ID);
    }

    /**
     * Does nothing until both tab fragments and the model exist. It is called from onSetItems and
     * after a full load, so whichever of the two happens later does the work: it hands the model
     * to both fragments and resumes from the stored play history.
     */
    void initFragments() {
        if (lessonDetailFragment != null && lessonOutlineFragment != null && lessonModel != null) {
            lessonDetailFragment.setLesson(lessonModel);
            lessonOutlineFragment.setLesson(lessonModel);

            LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
            if (playHistoryModel != null) {
                // play saves 1-based positions, so a session and item of at least 1 mean a real
                // saved position. Example: session 2, item 3 and a time of 45000 resume the third
                // item of the second session 45 seconds in. This path skips the ad check in
                // play(session, item).
                if (playHistoryModel.getSession() > 0 && playHistoryModel.getItem() > 0) {
                    // The saved time is Jzvd's position in milliseconds, where playback resumes.
                    play(playHistoryModel.getSession(), playHistoryModel.getItem(),
                            (int) playHistoryModel.getCurrTime());
                }
            }
        }
    }

    /**
     * Decides whether to go through showAdAfterPlay before playing from the start. With cached
     * update info and ads on, a lesson that needs buying plays directly only for a VIP user; other
     * users take the ad path. Any other case takes the ad path only when isAdOnVideo and isAdOn
     * are both true. With no cached info it always plays directly. Example: isNeedBuy false,
     * isAdOnVideo true and isAdOn true go to showAdAfterPlay.
     */
    public void play(int session, int item) {
        AppVersionInfo versionModel = PrivacyController.create(max).getCachedUpdateInfo();

        if (lessonModel.isNeedBuy() && versionModel != null && versionModel.isAdOn()) {
            UserModel user = AccountAuthService.create(max).getUser();
            if (user != null && user.isVip()) {
                play(session, item, 0);
            } else {
                showAdAfterPlay(session, item);
            }
        } else if (versionModel != null && versionModel.isAdOnVideo() && versionModel.isAdOn()) {
            showAdAfterPlay(session, item);
        } else {
            play(session, item, 0);
        }
    }

    /**
     * Compares the player's Jzvd state field with STATE_PLAYING; every other state gives false.
     */
    public boolean isPlaying() {
        return (videoPlayer.state == Jzvd.STATE_PLAYING);
    }

    // session and item are 1-based
    public void play(int session, int item, int time) {
        // A finishing activity starts nothing, so callbacks that arrive after finish() do not
        // touch the player.
        if (isFinishing()) {
            return;
        }
        // Clears the selected flag on every item first, so after a successful call only the played
        // item is selected. An early return below leaves no item selected.
        for (LessonSessionItem s : lessonModel.getSessions()) {
            for (LessonItemModel m : s.getItems()) {
                m.setSelected(false);
            }
        }
        // Bounds check on the 1-based session. With 3 sessions, session 4 returns here; onPlayNext
        // reaches this case after the last item of the last session.
        if (lessonModel.getSessions() == null || lessonModel.getSessions().size() < session) {
            return;
        }

        if (lessonModel.getSessions().get(session - 1).getItems() == null || lessonModel.getSessions().get(session - 1).getItems().size() < item) {
            return;
        }

        LessonItemModel detailModel = lessonModel.getSessions().get(session - 1).getItems().get(item - 1);
        // A locked item is not played, and the position fields stay unchanged. The dialog's
        // confirm button clicks btn_unlock, which reuses the unlock flow that updateNeedBuy sets
        // up.
        if (detailModel.isLocked()) {
            max.confirm("本节课需要解锁后才可以继续观看，是否要解锁？", new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick() {
                    btn_unlock.click();
                }
            }, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick() {

                }
            });
            // 提示是否要解锁
            return;
        }
        // The position fields change only after every check has passed. They are set before
        // updateSwitchPlayer, which reads them to enable previous and next.
        currentSession = session - 1;
        currentItem = item - 1;

        updateSwitchPlayer();

        detailModel.setSelected(true);
        // The outline list shows the selected flags, so it is redrawn after they change.
        if (lessonOutlineFragment != null) {
            RecyclerView.Adapter sessionAdapter = lessonOutlineFragment.getSessionAdapter();
            if (sessionAdapter != null) {
                sessionAdapter.notifyDataSetChanged();
            }
        }

        String url = detailModel.getVideoUrl();
        // With caching on, the URL is replaced by the one returned from App.getProxy, the same
        // rewrite that initVideoPlayer applies.
        if (AppPropStore.create(max).isCacheEnabled()) {
            url = App.getProxy(max.getContext()).getProxyUrl(url);
        }
        videoPlayer.setUp(url, detailModel.getName(), 0);
        // Jzvd seeks to this position (milliseconds) once playing; 0 starts at the beginning.
        videoPlayer.seekToInAdvance = time;
        videoPlayer.startVideo();
        // Each started item reports a view for the lesson id, not for the item id.
        ArticleLoader.create(max).reportView(getId());

        // Stores the 1-based position, image, titles and start time. The current time within the
        // video is saved separately by the progress listener in initVideoPlayer, and initFragments
        // reads both to resume.
        LessonPlayHistoryModel playHistoryModel = lessonModel.getPlayHistoryModel();
        if (playHistoryModel != null) {
            playHistoryModel.saveSession(session);
            playHistoryModel.saveItem(item);
            playHistoryModel.saveImage(lessonModel.getImage());
            playHistoryModel.saveTitle(lessonModel.getTitle());
            playHistoryModel.saveItemTitle(detailModel.getName());
            playHistoryModel.savePlayTime(max.util().date().now());
        }

        // Resets the header pager's scroll to the top each time an item starts.
        scrollableLayout.toView(HeaderViewPager.class).scrollTo(0, 0);
    }

    /**
     * Calls openAd and then starts the item at position 0 through play(session, item, time).
     */
    void showAdAfterPlay(int session, int item) {

        openAd();
        play(session, item, 0);
    }

    /**
     * Copies the lesson file URL to the clipboard, then offers to send it through
     * AppLauncher.sendToQq. A toast is shown when that returns false.
     */
    View2.OnClickListener getLessonFileClick() {
        return new View2.OnClickListener() {
            @Override
            public void onClick(View2 view) {
                // The URL is read at click time, so it follows lessonModel after a reload.
                String url = lessonModel.getExtend().getFile();
                max.clipboardText(url);
                max.confirm("提示：", "配套课件下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说",
                        new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClick() {
                                if (!AppLauncher.sendToQq(max.getContext(), url)) {
                                    max.toast("发送失败，请确认是否安装QQ应用。");
                                }
                            }
                        }, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onClick() {
                            }
                        });
            }
        };
    }

    /**
     * isResumeLoad only decides whether a loading indicator surrounds the request. Whether
     * LessonLoader must request comes from isInit.
     */
    void loadData(boolean isResumeLoad) {
        tabBarMain.toView(MTabBarLayout.class).setTabBarLayoutListener(new MTabBarLayout.TabBarListener() {
            @Override
            public boolean onSelectItem(int pos, MTabBarLayout.TabItem item) {
                return true;
            }

            @Override
            public void onSelectedItem(int pos, MTabBarLayout.TabItem item) {
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer((HeaderScrollHelper.ScrollableContainer) item.getFragment());
            }

            @Override
            public void onSetItems(List<MTabBarLayout.TabItem> items) {
                // Relies on the tab order: item 0 must hold a LessonDetailFragment and item 1 a
                // LessonOutlineFragment, or the casts fail. The detail fragment becomes the first
                // scroll container.
                lessonDetailFragment = (LessonDetailFragment) items.get(0).getFragment();
                lessonOutlineFragment = (LessonOutlineFragment) items.get(1).getFragment();
                scrollableLayout.toView(HeaderViewPager.class).setCurrentScrollableContainer(lessonDetailFragment);

                // If the model has already loaded, this call does the fragment setup; otherwise
                // the full-load path does it later.
                initFragments();
            }

            @Override
            public void onSetItemsFinish(CommonTabLayout tabLayout) {

            }
        });
        if (isResumeLoad) {
            max.openLoading();
        }
        // True only on the first call, because isInit is set right after it.
        boolean isMustRequest = !isInit;
        isInit = true;

        LessonLoader.create(max).loadLesson(getId(), isMustRequest, new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // The indicator is closed before the result is checked, so a failed load also
                // removes it.
                if (isResumeLoad) {
                    max.closeLoading();
                }
                if (result.isSuccess()) {
                    lessonModel = result.getData(LessonModel.class);

                    // Handlers are registered again on each successful load and read lessonModel
                    // when clicked. A lesson that needs buying and can be shared free opens
                    // LessonShareFreeActivity after a login check. Any other lesson is shared
                    // through ShareManager with an empty callback.
                    ll_share.click(view -> {
                        if (lessonModel.isShareFree() && lessonModel.isNeedBuy()) {
                            if (AccountAuthService.create(max).checkLogin()) {
                                LessonShareFreeActivity.open(lessonModel.getIdInt());
                            }
                        } else {
                            ShareManager.create(max).shareArticle(lessonModel, new ResultCallback() {
                                @Override
                                public void onResult(ApiResult result) {

                                }
                            });
                        }
                    });

                    ll_collect.click(new View2.OnClickListener() {
                        @Override
                        public void onClick(View2 view) {
                            // Toggles the collected state. lessonModel's flag changes only on
                            // success, but the icon refresh, the loading close and the message
                            // toast run either way.
                            if (lessonModel.isCollected()) {
                                StatsController.create(max).logEvent("109", "点击视频页面移除收藏");
                                max.openLoading();

                                collectionManager.removeFromCollection(lessonModel.getId(), new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            lessonModel.setCollected(false);
                                        }
                                        updateCollect();
                                        max.closeLoading();
                                        max.toast(result.getMessage());
                                    }
                                });
                            } else {
                                StatsController.create(max).logEvent("104", "点击视频页面收藏");
                                max.openLoading();

                                collectionManager.addToCollection(lessonModel, new ResultCallback() {
                                    @Override
                                    public void onResult(ApiResult result) {
                                        if (result.isSuccess()) {
                                            lessonModel.setCollected(true);
                                        }
                                        updateCollect();
                                        max.closeLoading();
                                        max.toast(result.getMessage());
                                    }
                                });
                            }
                        }
                    });
                    updateCollect();

                    // A full load sets up the player and the fragments. Otherwise only the buy
                    // state and the outline refresh, and the current player setup is kept.
                    if (result.isFullLoad()) {
                        initVideoPlayer();

                        if (!lessonModel.isNeedBuy()) {
                            AppVersionInfo model = PrivacyController.create(max).getCachedUpdateInfo();
                            if (model != null) {
                                model.isAdOnVideo();
                            }
                        }
                        updateNeedBuy();
                        initFragments();
                    } else {
                        updateNeedBuy();
                        updateOutline();
                    }
                } else {
                    // On failure the message is shown and the activity closes.
                    max.toast(result.getMessage());
                    finish();
                }


            }
        });
    }

    /**
     * Sets the poster image. When the first session has items, it also loads the first item
     * without starting it, installs the progress listener and resets the position to 0/0. The
     * next/previous listener is installed in every case. Nothing happens if the activity is
     * finishing.
     */
    void initVideoPlayer() {
        if (isFinishing()) {
            return;
        }
        View2 ivThumb = max.element(videoPlayer.posterImageView);
        ivThumb.adjustViewBounds(true);
        ivThumb.scaleType(ImageView.ScaleType.CENTER_CROP);
        ivThumb.loadImageFadeIn(lessonModel.getImage());

        if (lessonModel.getSessions() != null && lessonModel.getSessions().size() > 0) {
            if (lessonModel.getSessions().get(0).getItems() != null
                    && lessonModel.getSessions().get(0).getItems().size() > 0) {
                String url = lessonModel.getSessions().get(0).getItems().get(0).getVideoUrl();
                if (AppPropStore.create(max).isCacheEnabled()) {
                    url = App.getProxy(max.getContext()).getProxyUrl(url);
                }
                videoPlayer.setUp(url, lessonModel.getTitle(), 0);

                videoPlayer.setOnProgressListener(new MVideoPlayer.OnProgressListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onProgress(int mode, long currentTime, long duration) {
                        // Every progress tick overwrites the saved time in the play history;
                        // initFragments later resumes from it.
                        lessonModel.getPlayHistoryModel().saveCurrTime(currentTime);
                    }
                });

                currentSession = 0;
                currentItem = 0;

                updateSwitchPlayer();
            }
        }

        // Both handlers convert to 1-based positions and go through play(session, item), so the ad
        // check and the lock check apply to them.
        videoPlayer.setOnSwitchPlayListener(new MVideoPlayer.OnSwitchPlayListener() {
            @Override
            public void onPlayNext() {
                int session = currentSession;
                int item;
                // After the last item of a session, moves to the first item of the next session.
                // Example: currentSession 0 with 4 items and currentItem 3 gives session 1, item
                // 0, passed as 2, 1. After the last session, play's bounds check stops it.
                if (currentItem + 1 >= lessonModel.getSessions().get(currentSession).getItems().size()) {
                    item = 0;
                    session = currentSession + 1;
                } else {
                    item = currentItem + 1;
                }
                // play() takes 1-based positions
                session += 1;
                item += 1;

                play(session, item);
            }

            @Override
            public void onPlayPrevious() {
                int session = currentSession;
                int item;
                // From the first item of a session, moves to the last item of the previous one.
                // Example: currentSession 2 and currentItem 0, with 5 items in the previous
                // session, give session 1, item 4, passed as 2, 5.
                if (currentItem <= 0) {
                    session = currentSession - 1;
                    item = lessonModel.getSessions().get(currentSession - 1).getItems().size() - 1;
                } else {
                    item = currentItem - 1;
                }
                // play() takes 1-based positions
                session += 1;
                item += 1;

                play(session, item);
            }
        });

    }

    /**
     * Previous is disabled only at the first item of the first session, and next only at the last
     * item of the last session; every other position enables both. Nothing changes while
     * lessonModel is null.
     */
    void updateSwitchPlayer() {
        max.util().log().debug(LessonPlayerActivity.class, "updateSwitchPlayer");
        if (lessonModel != null) {

            if (currentSession == 0 && currentItem == 0) {
                videoPlayer.setHasPrevious(false);
                max.util().log().debug(LessonPlayerActivity.class,
                        "setHasPrevious false");
            } else {

                videoPlayer.setHasPrevious(true);
                max.util().log().debug(LessonPlayerActivity.class,
                        "setHasPrevious true");
            }
            if (currentSession == lessonModel.getSessions().size() - 1
                    && currentItem == lessonModel.getSessions().get(currentSession).getItems().size() - 1) {
                videoPlayer.setHasNext(false);
                max.util().log().debug(LessonPlayerActivity.class,
                        "setHasNext false");
            } else {
                videoPlayer.setHasNext(true);
                max.util().log().debug(LessonPlayerActivity.class,
                        "setHasNext true");
            }
        }
    }

    /**
     * Shows the filled star when the lesson is collected and the other star icon when it is not.
     * Called after each load and after each collect or remove result.
     */
    void updateCollect() {
        if (lessonModel.isCollected()) {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect_full);
        } else {
            iv_lesson_detail_collect.image(R.mipmap.icon_star_collect);
        }
    }

    /**
     * Hides llDownloadFile when the extend file is empty. Otherwise it shows llDownloadFile and,
     * on click, copies the file URL captured at this call and offers to send it through
     * AppLauncher.sendToQq.
     */
    void showDownloadFile() {
        String file = lessonModel.getExtend().getFile();
        if (max.util().str().isEmpty(file)) {
            llDownloadFile.visible(View.GONE);
        } else {
            llDownloadFile.visible(View.VISIBLE);
            llDownloadFile.click(new View2.OnClickListener() {
                @Override
                public void onClick(View2 view) {
                    max.clipboardText(file);
                    max.confirm("提示：", "下载地址已经复制，您现在要发送到QQ吗？", "发送到QQ", "一会儿再说",
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClick() {
                                    if (!AppLauncher.sendToQq(max.getContext(), file)) {
                                        max.toast("发送失败，请确认是否安装QQ应用。");
                                    }
                                }
                            }, new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                }
            });
        }
    }

    /**
     * Resets the view states from lessonModel and sets the click handlers again on each call. A
     * lesson that needs buying shows the unlock button with its coin price, and shows the file
     * icon only when a file exists. An unlocked lesson shows btn_hasunlock, or btn_download in its
     * place when a file exists.
     */
    void updateNeedBuy() {
        if (lessonModel != null) {

            // Hidden first, so it shows only for a lesson that needs buying and can be shared
            // free; tapping it hides it again.
            iv_share_free.visible(View.GONE);
            if (lessonModel.isNeedBuy()) {

                if (lessonModel.isShareFree()) {
                    iv_share_free.visible(View.VISIBLE);
                    iv_share_free.click(new View2.OnClickListener() {
                        @Override
                        public void onClick(View2 view) {
                            iv_share_free.visible(View.GONE);
                        }
                    });
                }


                btn_unlock.text(lessonModel.getConsumeCoin() + " 学习币解锁课程");

                llVip.click(new View2.OnClickListener() {
                    @Override
                    public void onClick(View2 view) {
                        StatsController.create(max).logEvent("102", "点击视频页面VIP充值");
                        CoinChangeActivity.open();
                    }
                });

                btn_unlock.click(new View2.OnClickListener() {
                    @Override
                    public void onClick(View2 view) {
                        StatsController.create(max).logEvent("103", "点击视频页面解锁");
                        // Checked again at click time, because a later load may have replaced
                        // lessonModel.
                        if (lessonModel.isNeedBuy()) {
                            max.confirm("确定要消耗" + lessonModel.getConsumeCoin() + "学习币解锁课程吗？",
                                    new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            if (AccountAuthService.create(max).checkLogin()) {
                                                max.openLoading();
                                                CoinRechargeManager.create(max).unlockLesson(
                                                        lessonModel.getId(), new ResultCallback() {
                                                            @Override
                                                            public void onResult(ApiResult result) {
                                                                if (result.isSuccess()) {
                                                                    StatsController.create(max).logEvent("108", "成功消耗资源币解锁课程");
                                                                    // Reloads without the loading indicator. isInit is
                                                                    // already true, so the request is not forced, and a
                                                                    // full result resets the buy state and the player.
                                                                    loadData(false);
                                                                    max.toast(result.getMessage());
                                                                } else if (result.isCoinInsufficient()) {
                                                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(max.getContext());
                                                                    builder.setCancelable(false);
                                                                    builder.setTitle("友情提示：").setMessage(result.getMessage());
                                                                    builder.setNeutralButton("去开通VIP", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            CoinChangeActivity.open();
                                                                        }
                                                                    });
                                                                    builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog,
                                                                                            int which) {
                                                                        }
                                                                    });
                                                                    builder.setNegativeButton("去充值学习币", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog,
                                                                                            int which) {
                                                                            CoinRechargeActivity.open();
                                                                        }
                                                                    });
                                                                    builder.show();
                                                                }
                                                                // Runs for every result, including after the dialog
                                                                // is shown.
                                                                max.closeLoading();
                                                            }
                                                        });

                                            }
                                        }
                                    }, new ConfirmDialog.ConfirmListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    });
                        }
                    }
                });

                showDownloadFile();
                btn_unlock.visible(View.VISIBLE);
                btn_hasunlock.visible(View.GONE);
                btn_download.visible(View.GONE);
                iv_download_lesson_file.visible(View.GONE);
                // Returns when there is no file, which leaves the file icon hidden.
                if (!max.util().str().isNotEmpty(lessonModel.getExtend().getFile())) {
                    return;
                }
                iv_download_lesson_file.visible(View.VISIBLE);

                iv_download_lesson_file.click(getLessonFileClick());
            } else {
                btn_hasunlock.visible(View.VISIBLE);
                btn_unlock.visible(View.GONE);
                btn_download.visible(View.GONE);
                iv_download_lesson_file.visible(View.GONE);
                // Without a file, the unlocked state stays as set above. With a file, btn_download
                // replaces btn_hasunlock and uses the same copy-and-send click.
                if (!max.util().str().isNotEmpty(lessonModel.getExtend().getFile())) {
                    return;
                }
                btn_hasunlock.visible(View.GONE);
                btn_unlock.visible(View.GONE);
                btn_download.visible(View.VISIBLE);

                btn_download.click(getLessonFileClick());
            }
        }
    }

    /**
     * Passes the model to the outline fragment when both exist; this is the partial-load path.
     */
    void updateOutline() {
        if (lessonOutlineFragment != null && lessonModel != null) {
            lessonOutlineFragment.setLesson(lessonModel);
        }
    }

    @Override
    protected int onLayout() {
        return R.layout.activity_lesson_player;
    }

    public void openAd() {
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the back press is consumed and the activity stays.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Runs before the first onResume, and setting isResumeReload here makes that onResume load the
     * lesson. The status-bar height is added as top padding on scrollableLayout.
     */
    @Override
    protected void onInit() {
        collectionManager = ArticleInteraction.create(max);
        ImmersionHelper.of(this)
                .color(R.color.colorBlackCun)
                .autoDarkMode(false)
                .apply();

        scrollableLayout.toView().setPadding(0, max.statusHeight(), 0, 0);

        // Needs playerMain to be bound already; all later player code uses this field.
        videoPlayer = playerMain.toView(MVideoPlayer.class);
        StatsController.create(max).logClickEvent("100", "进入视频页面");
        isResumeReload = true;
        ll_service.click(view -> CustomerServiceHelper.create(max).openCustomerService());

        ll_share.visible(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Jzvd resumes the playback it paused in onPause. Data reloads only while isResumeReload
        // is set, and clearing the flag afterwards stops later resumes from reloading.
        Jzvd.goOnPlayOnResume();
        if (isResumeReload) {
            loadData(true);
            isResumeReload = false;
        }
    }

    /**
     * Lets other code ask for a reload on the next onResume.
     */
    public void setResumeReload(boolean resumeReload) {
        isResumeReload = resumeReload;
    }

    @Override
    protected void onDestroy() {
        // Releases every Jzvd player so none keeps playing after the page is gone, then logs the
        // page event.
        super.onDestroy();
        Jzvd.releaseAllVideos();
        StatsController.create(max).logPageEvent("100", "进入视频页面");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }
}

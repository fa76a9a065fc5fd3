/*
 * Inflates its banner layout in the constructor, binds the slider and av_banner fields through
 * root.binder, and creates a MenuNavigator. load then fetches the banner entries and starts the
 * carousel.
 */
package com.bradevia.bianchengc.app.view.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradevia.bianchengc.R;
import com.bradevia.bianchengc.app.Element;
import com.bradevia.bianchengc.app.view.main.AngleImageView;

import entity.EntryModel;

import java.util.List;

import com.youth.banner.listener.OnBannerListener;

import com.youth.banner.loader.ImageLoader;

import max.main.View2;

import app.web.StatsController;

import result.ApiResult;
import callback.ResultCallback;

import app.account.MenuNavigator;

/**
 * Home-page banner carousel filled from MenuNavigator.loadHomeBanners.
 */
public class HomeBannerView extends LinearLayout {
    Element slider;
    Element av_banner;
    Element root;
    /**
     * Both loads the banner list and handles taps on a banner entry.
     */
    MenuNavigator sliderManager;

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = new Element(this);
        // Inflation must happen before binder, because binding looks up the slider and av_banner
        // ids in this layout.
        root.layoutInflateResId(R.layout.view_home_banner, root);
        root.binder(this);
        this.sliderManager = MenuNavigator.create(this.root);
    }

    public void load() {
        this.sliderManager.loadHomeBanners(new ResultCallback() {
            @Override
            public void onResult(ApiResult result) {
                // A failed load leaves the banner untouched and shows no message.
                if(result.isSuccess()) {
                    List<EntryModel> sliderModels = result.getData(List.class);
                    // The banner takes 2.5:1 of the screen width. For example, a 1080 px wide
                    // display gives a height of 432 px for both views.
                    int sliderHeight = (int) (root.displaySize().getWidth() / 2.5f);
                    slider.height(sliderHeight);
                    av_banner.height(sliderHeight);
                    av_banner.toView(AngleImageView.class).initRoundAngle();
                    slider.toView(com.youth.banner.Banner.class).setImages(sliderModels).setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // Each image item is one EntryModel from the list passed to setImages,
                            // so the path is cast back to read its image.
                            EntryModel entryModel = (EntryModel) path;
                            View2 image = root.element(imageView);
                            image.scaleType(ImageView.ScaleType.FIT_XY);
                            image.loadImage(entryModel.getImage());
                        }
                    }).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            StatsController.create(root).logEvent("7", "点击首页BANNER");
                            // The position indexes the same list given to setImages, and
                            // MenuNavigator handles what the tap opens.
                            sliderManager.onItemClick(sliderModels.get(position));
                        }
                    }).start();
                }
            }
        });
    }
}

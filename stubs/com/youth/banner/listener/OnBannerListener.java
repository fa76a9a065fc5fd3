// Stands in for com.youth.banner.listener.OnBannerListener from Youth Banner 1.4.x (not served by the registry).
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

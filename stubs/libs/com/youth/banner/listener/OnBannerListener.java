// Stand-in for the com.youth.banner library: receives the 0-based position of a tapped banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

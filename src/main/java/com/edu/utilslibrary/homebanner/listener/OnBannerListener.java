package com.edu.utilslibrary.homebanner.listener;

/**
 * Click on a home banner page; position is the index in the list given to setImages.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}

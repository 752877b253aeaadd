// Stand-in for banner 1.x's OnBannerClickListener: tap on a page; position counts from 1 as in 1.x.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}

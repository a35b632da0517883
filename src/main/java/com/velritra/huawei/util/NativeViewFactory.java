package com.velritra.huawei.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.NativeVideoView;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.tiandou.jbfc.huawei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds native ad views from layout templates. Each view is inflated without a parent, so the
 * root's layout_* attributes are not applied. The returned view is not attached; nativeAdContainer
 * supplies only the context and the target of the dislike button. Every template except
 * three-image reads getImageInfos().get(0), so a null or empty image list throws.
 */
public class NativeViewFactory {

    /**
     * 创建视频模板广告view
     */
    public static View createVideoAdView(INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        //创建模板view
        View adRootView = LayoutInflater.from(nativeAdContainer.getContext()).inflate(R.layout.ad_item_native_video, null);
        // The ad is registered here and again below, together with its clickable views and the
        // video view.
        PPSNativeView nativeView = adRootView.findViewById(R.id.ad_root_layout);
        nativeView.register(nativeAd);

        TextView contentTv = adRootView.findViewById(R.id.ad_title_tv);
        NativeVideoView videoView = adRootView.findViewById(R.id.ad_video);
        TextView detailTv = adRootView.findViewById(R.id.ad_show_detail_tv);
        TextView adLabeltv = adRootView.findViewById(R.id.ad_label_tv);
        AppDownloadButton adDBtn = adRootView.findViewById(R.id.ad_download_btn);
        ImageView dislikeIv = adRootView.findViewById(R.id.unlike_iv);

        // load AdvertisingLabel material metadata
        adLabeltv.setText(nativeAd.getLabel());
        // use TextView or Button to show Content metadata, calltoaction or start button
        contentTv.setText(nativeAd.getTitle());
        // Only the video template shows the call-to-action text.
        detailTv.setText(nativeAd.getCta());

        // specify nativeAds and views clickable, and  can get clickstart event when
        // ads is clicked to open landing page or details page.
        List<View> clickableViews = new ArrayList<View>();
        // Only the detail text is passed as a clickable view.
        clickableViews.add(detailTv);
        nativeView.register(nativeAd, clickableViews, videoView);

        // specify Download Buttons, can use AppDownloadButton or Button with
        // OnClickListener, and can get click event
        if (nativeView.register(adDBtn)) {
            // The download button is shown only if register accepted it, and refreshStatus runs
            // only after that registration.
            adDBtn.setVisibility(View.VISIBLE);
            adDBtn.refreshStatus();
        } else {
            adDBtn.setVisibility(View.GONE);
        }

        // load video preview image
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), videoView.getPreviewImageView());

        // dislike removes the ad from its container
        dislikeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Clears every child of the container, not just this ad's view.
                nativeAdContainer.removeAllViews();
            }
        });

        return adRootView;
    }

    /**
     * 创建大图模板广告view
     */
    public static View createBigImgAdView(INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        //创建模板view
        View adRootView = LayoutInflater.from(nativeAdContainer.getContext()).inflate(R.layout.ad_item_native_big_img, null);
        PPSNativeView nativeView = adRootView.findViewById(R.id.ad_root_layout);
        // The image at the end of this method is read with get(0), so this ad must carry at least
        // one image.
        nativeView.register(nativeAd);

        TextView contentTv = adRootView.findViewById(R.id.ad_title_tv);
        ImageView imgIv = adRootView.findViewById(R.id.ad_img_iv);
        TextView adLabeltv = adRootView.findViewById(R.id.ad_label_tv);
        AppDownloadButton adDBtn = adRootView.findViewById(R.id.ad_download_btn);
        ImageView dislikeIv = adRootView.findViewById(R.id.unlike_iv);

        // load AdvertisingLabel material metadata
        adLabeltv.setText(nativeAd.getLabel());
        // use TextView or Button to show Content metadata, calltoaction or start button
        contentTv.setText(nativeAd.getTitle());

        // specify Download Buttons, can use AppDownloadButton or Button with
        // OnClickListener, and can get click event
        if (nativeView.register(adDBtn)) {
            adDBtn.setVisibility(View.VISIBLE);
            adDBtn.refreshStatus();
        } else {
            adDBtn.setVisibility(View.GONE);
        }

        dislikeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Like the other templates, dislike empties the whole container.
                nativeAdContainer.removeAllViews();
            }
        });

        // load img resource
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgIv);

        return adRootView;
    }

    /**
     * 创建三图模板广告view
     */
    public static View createThreeImgAdView(INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        //创建模板view
        View adRootView = LayoutInflater.from(nativeAdContainer.getContext()).inflate(R.layout.ad_item_native_three_img, null);
        PPSNativeView nativeView = adRootView.findViewById(R.id.ad_root_layout);
        nativeView.register(nativeAd);

        TextView contentTv = adRootView.findViewById(R.id.ad_title_tv);
        ImageView imgIv1 = adRootView.findViewById(R.id.ad_img1_iv);
        ImageView imgIv2 = adRootView.findViewById(R.id.ad_img2_iv);
        ImageView imgIv3 = adRootView.findViewById(R.id.ad_img3_iv);
        TextView adLabeltv = adRootView.findViewById(R.id.ad_label_tv);
        AppDownloadButton adDBtn = adRootView.findViewById(R.id.ad_download_btn);
        ImageView dislikeIv = adRootView.findViewById(R.id.unlike_iv);

        // load AdvertisingLabel material metadata
        adLabeltv.setText(nativeAd.getLabel());
        // use TextView or Button to show Content metadata, calltoaction or start button
        contentTv.setText(nativeAd.getTitle());

        // specify Download Buttons, can use AppDownloadButton or Button with
        // OnClickListener, and can get click event
        if (nativeView.register(adDBtn)) {
            adDBtn.setVisibility(View.VISIBLE);
            adDBtn.refreshStatus();
        } else {
            adDBtn.setVisibility(View.GONE);
        }

        dislikeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });

        // load img resource
        List<ImageInfo> imgs = nativeAd.getImageInfos();
        // A null list or fewer than three images leaves all three views unfilled; none is filled
        // partially.
        if (imgs != null && imgs.size() >= 3) {
            int i = 0;
            // i++ reads indices 0, 1 and 2 in that order.
            UiHelper.loadImg(imgs.get(i++), imgIv1);
            UiHelper.loadImg(imgs.get(i++), imgIv2);
            UiHelper.loadImg(imgs.get(i++), imgIv3);
        }
        return adRootView;
    }

    /**
     * 创建小图模板广告view
     */
    public static View createSmallImgAdView(INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        //创建模板view
        View adRootView = LayoutInflater.from(nativeAdContainer.getContext()).inflate(R.layout.ad_item_native_small_img, null);
        PPSNativeView nativeView = adRootView.findViewById(R.id.ad_root_layout);
        // The image at the end of this method is read with get(0), so this ad must carry at least
        // one image.
        nativeView.register(nativeAd);

        TextView contentTv = adRootView.findViewById(R.id.ad_title_tv);
        ImageView imgIv = adRootView.findViewById(R.id.ad_img_iv);
        TextView adLabeltv = adRootView.findViewById(R.id.ad_label_tv);
        AppDownloadButton adDBtn = adRootView.findViewById(R.id.ad_download_btn);
        ImageView dislikeIv = adRootView.findViewById(R.id.unlike_iv);

        // load AdvertisingLabel material metadata
        adLabeltv.setText(nativeAd.getLabel());
        // use TextView or Button to show Content metadata, calltoaction or start button
        contentTv.setText(nativeAd.getTitle());

        // specify Download Buttons, can use AppDownloadButton or Button with
        // OnClickListener, and can get click event
        if (nativeView.register(adDBtn)) {
            adDBtn.setVisibility(View.VISIBLE);
            adDBtn.refreshStatus();
        } else {
            adDBtn.setVisibility(View.GONE);
        }

        dislikeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });

        // load img resource
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgIv);

        return adRootView;
    }

    /**
     * 创建ICON图标模板view
     */
    public static View createIconAdView(INativeAd nativeAd, final ViewGroup nativeAdContainer) {
        //创建模板view
        View adRootView = LayoutInflater.from(nativeAdContainer.getContext()).inflate(R.layout.ad_item_native_icon, null);
        PPSNativeView nativeView = adRootView.findViewById(R.id.ad_root_layout);
        nativeView.register(nativeAd);

        TextView appNameTv = adRootView.findViewById(R.id.ad_app_name_tv);
        TextView contentTv = adRootView.findViewById(R.id.ad_title_tv);
        ImageView imgIv = adRootView.findViewById(R.id.ad_img_iv);
        TextView adLabeltv = adRootView.findViewById(R.id.ad_label_tv);
        AppDownloadButton adDBtn = adRootView.findViewById(R.id.ad_download_btn);
        ImageView dislikeIv = adRootView.findViewById(R.id.unlike_iv);

        // load AdvertisingLabel material metadata
        adLabeltv.setText(nativeAd.getLabel());
        // use TextView or Button to show Content metadata, calltoaction or start button
        contentTv.setText(nativeAd.getTitle());

        // Without app info, the app name view keeps whatever text the layout gives it.
        if (nativeAd.getAppInfo() != null)
            appNameTv.setText(nativeAd.getAppInfo().getAppName());

        // specify Download Buttons, can use AppDownloadButton or Button with
        // OnClickListener, and can get click event
        if (nativeView.register(adDBtn)) {
            adDBtn.setVisibility(View.VISIBLE);
            adDBtn.refreshStatus();
        } else {
            adDBtn.setVisibility(View.GONE);
        }

        dislikeIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                nativeAdContainer.removeAllViews();
            }
        });

        // This needs at least one image; a null or empty list throws here.
        UiHelper.loadImg(nativeAd.getImageInfos().get(0), imgIv);
        return adRootView;
    }


}

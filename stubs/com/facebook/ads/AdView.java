/*
 * Stand-in for Facebook Audience Network's banner, an ad service that is not reached here: the banner
 * "loads" when it has a placement id and is a plain blue bar, 50 dp high.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(0xFF1565C0);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** As with the real service, the answer comes later on the main thread. */
    public void loadAd() {
        // The listener only ever hears onAdLoaded or onError from this stub, never onAdClicked or
        // onLoggingImpression as it can from Facebook's banner.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                adListener.onError(this, new AdError());
            } else {
                adListener.onAdLoaded(this);
            }
        });
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                Math.round(50 * getResources().getDisplayMetrics().density));
    }
}

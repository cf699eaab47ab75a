// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not rebuilt.
// loadAd shows a plain placeholder banner, a solid bar with a word, instead of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * adRequest is ignored; the SDK's loadAd fetches an ad asynchronously instead.
     */
    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(0xff607d8b);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
        setPadding(0, 16, 0, 16);
        setText("ANÚNCIO");
    }
}

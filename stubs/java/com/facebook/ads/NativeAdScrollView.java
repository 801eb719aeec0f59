// Stand-in for the ad network's SDK (com.facebook.ads): a row of the manager's ads, each a plain
// box with the word "Ad", of the type's height.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAdScrollView extends HorizontalScrollView {

    public NativeAdScrollView(Context context, NativeAdsManager manager, NativeAdView.Type type) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < manager.adCount; i++) {
            TextView ad = new TextView(context);
            ad.setText("Ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.rgb(255, 236, 179));
            // Each box is a fixed-size placeholder with no ad content, while the SDK renders the
            // loaded ads themselves.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (280 * density), (int) (type.height * density));
            params.setMargins((int) (8 * density), 0, 0, 0);
            row.addView(ad, params);
        }
        addView(row);
    }
}

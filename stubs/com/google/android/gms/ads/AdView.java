// Stand-in for Google Mobile Ads' AdView: no registry here serves that library. It is an empty
// banner that the layout inflates; it fetches and shows no ads and talks to no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Empty here, whereas the real AdView frees its resources.
     */
    public void destroy() {
    }
}

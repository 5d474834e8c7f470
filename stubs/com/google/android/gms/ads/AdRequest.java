// Stand-in for Google Mobile Ads' AdRequest: no registry here serves that library. It carries no
// targeting; the stand-in AdView loads nothing with it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

/* Stand-in for Google Mobile Ads' banner sizes; the stand-in banner is always 50 dp high. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}

/* Stand-in for Facebook Audience Network's banner sizes; the stand-in banner is always 50 dp high. */
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}

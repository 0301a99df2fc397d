/* Stand-in for Facebook Audience Network's load error. */
package com.facebook.ads;

public class AdError {
}

// Stand-in for Google Mobile Ads' AdMob adapter: the class that network extras are keyed by.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}

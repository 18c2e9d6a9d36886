// Stand-in for an AdMob ad request: it carries nothing, since no ad service answers it here.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

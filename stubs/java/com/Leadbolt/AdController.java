/*
 * Stand-in for com.Leadbolt.AdController of the ad service, which is not rebuilt: it shows no ad
 * and only prints each request with its section id.
 */
package com.Leadbolt;

import android.app.Activity;

public class AdController {
	private final String sectionId;

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.sectionId = sectionId;
	}

	public void loadAd() {
		System.out.println("ad request: section " + sectionId + " (no ad shown)");
	}
}

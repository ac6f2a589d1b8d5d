/* Stand-in for the social SDK's Facebook class: the app only makes one from its app id. */
package com.facebook.android;

public class Facebook {
	public Facebook(String appId) {
	}
}

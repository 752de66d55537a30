// Stand-in for Facebook Audience Network's Ad (not served): the ad the listener is told about.
package com.facebook.ads;

public interface Ad {
}

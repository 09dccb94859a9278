// Stand-in for Facebook Audience Network's ad (the ad service is not part of this project).
package com.facebook.ads;

public interface Ad {
}

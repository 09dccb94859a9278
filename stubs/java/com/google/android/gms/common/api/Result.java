// Stand-in for Google Play services' result type: every answer carries a Status.
package com.google.android.gms.common.api;

public interface Result {
	Status getStatus();
}

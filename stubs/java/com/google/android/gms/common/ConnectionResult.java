// Stand-in for Google Play services' connection result (Play services are not part of this project).
package com.google.android.gms.common;

public class ConnectionResult {
}

// Stand-in for Google Play services' ConnectionResult: what a failed client connection reports (never made here).
package com.google.android.gms.common;

public class ConnectionResult {
}

// Stand-in for Google Play services' GooglePlayServicesNotAvailableException: declared by calls that need Play services; never thrown here.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}

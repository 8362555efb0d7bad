// Stand-in for Google Play services' GooglePlayServicesRepairableException: declared by calls that need Play services; never thrown here.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

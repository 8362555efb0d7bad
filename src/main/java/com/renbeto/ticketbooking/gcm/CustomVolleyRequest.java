/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbeto.ticketbooking.gcm;

public class CustomVolleyRequest {
}

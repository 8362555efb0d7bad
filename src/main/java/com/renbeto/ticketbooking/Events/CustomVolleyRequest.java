/*
 * Declares an empty public class with no fields or methods.
 */
package com.renbeto.ticketbooking.Events;

public class CustomVolleyRequest {
}

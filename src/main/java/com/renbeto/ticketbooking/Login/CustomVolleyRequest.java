/*
 * Declares an empty class with no fields or methods.
 */
package com.renbeto.ticketbooking.Login;

public class CustomVolleyRequest {
}

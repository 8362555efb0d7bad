/*
 * Holds two custom permission names as string constants inside the nested permission class.
 */
package com.renbeto.ticketbooking;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.renbeto.ticketbooking.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="com.renbeto.ticketbooking.Events.permission.MAPS_RECEIVE";
    }
}

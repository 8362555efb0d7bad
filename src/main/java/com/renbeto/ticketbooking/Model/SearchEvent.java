/*
 * Holds seven String properties, each behind a plain getter and setter with no other logic.
 * Nothing is parsed, checked or derived, so date and time values stay in whatever text form the
 * caller supplies. Every field starts null and is package-private, so code in the same package can
 * read or write it without going through the accessors.
 */
package com.renbeto.ticketbooking.Model;

public class SearchEvent {
    String addLEvenName;
    String addLEvenStartTime;
    String addLEventEndTime;
    String addLEventAddress;
    String addLEventDate;


    public String getAddLEventId() {
        return addLEventId;
    }

    public void setAddLEventId(String addLEventId) {
        this.addLEventId = addLEventId;
    }

    /**
     * Declared between the accessors instead of with the other fields; where it is declared has no
     * effect, and it stays null until setAddLEventId runs.
     */
    String addLEventId;

    public String getAddLEvenName() {
        return addLEvenName;
    }

    public void setAddLEvenName(String addLEvenName) {
        this.addLEvenName = addLEvenName;
    }

    public String getAddLEventDate() {
        return addLEventDate;
    }

    public void setAddLEventDate(String addLEventDate) {
        this.addLEventDate = addLEventDate;
    }

    public String getAddLEvenStartTime() {
        return addLEvenStartTime;
    }

    public void setAddLEvenStartTime(String addLEvenStartTime) {
        this.addLEvenStartTime = addLEvenStartTime;
    }

    public String getAddLEventEndTime() {
        return addLEventEndTime;
    }

    public void setAddLEventEndTime(String addLEventEndTime) {
        this.addLEventEndTime = addLEventEndTime;
    }

    public String getAddLEventAddress() {
        return addLEventAddress;
    }

    public void setAddLEventAddress(String addLEventAddress) {
        this.addLEventAddress = addLEventAddress;
    }

    public String getAddLEventUrl() {
        return addLEventUrl;
    }

    public void setAddLEventUrl(String addLEventUrl) {
        this.addLEventUrl = addLEventUrl;
    }

    String addLEventUrl;


}

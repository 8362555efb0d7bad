/*
 * Holds three String properties with plain getters and setters and no checks; each starts null
 * and, being package-private, can also be set directly by code in the same package.
 */
package com.renbeto.ticketbooking.Model;

public class Searchpeople {
    String addPeopleName;
    String addLPeopleImage;

    public String getAddPeopleName() {
        return addPeopleName;
    }

    public void setAddPeopleName(String addPeopleName) {
        this.addPeopleName = addPeopleName;
    }

    public String getAddLPeopleImage() {
        return addLPeopleImage;
    }

    public void setAddLPeopleImage(String addLPeopleImage) {
        this.addLPeopleImage = addLPeopleImage;
    }




    public String getAddPepopleUserId() {
        return addPepopleUserId;
    }

    public void setAddPepopleUserId(String addPepopleUserId) {
        this.addPepopleUserId = addPepopleUserId;
    }

    String addPepopleUserId;

}

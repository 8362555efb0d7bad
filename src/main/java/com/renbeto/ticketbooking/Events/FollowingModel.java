package com.renbeto.ticketbooking.Events;

/**
 * One row of a following or follower list: the user's first name and avatar URL.
 */
public class FollowingModel {

    String name;
    String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

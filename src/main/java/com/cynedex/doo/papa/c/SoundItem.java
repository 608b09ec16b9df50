/*
 * Pairs a display name with an int resource id, both set and read through plain accessors.
 */
package com.cynedex.doo.papa.c;

public class SoundItem {
    private String name;
    private int resourceId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}

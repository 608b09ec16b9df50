/*
 * Enumerates the supported ad networks; each constant's label is the same text as its name.
 */
package com.cynedex.doo.papa.d;

public enum AdNetwork {

    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    DUMMY("DUMMY");

    private final String label;

    private AdNetwork(String label) {
        this.label = label;
    }

}

/*
 * Lifecycle stages for a placement, each carrying a string value that matches its constant's name.
 */
package com.cynedex.doo.papa.b;

public enum PlacementState {

    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String value;

    private PlacementState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}

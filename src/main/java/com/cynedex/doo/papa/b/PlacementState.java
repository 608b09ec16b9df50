package com.cynedex.doo.papa.b;

public enum PlacementState {

    INIT("INIT"),
    LOADED("LOADED"),
    FAILED("FAILED"),
    OPENED("OPENED"),
    CLOSED("CLOSED"),
    SHOWED("SHOWED");

    private final String insterstitialState;

    private PlacementState(String insterstitialState) {
        this.insterstitialState = insterstitialState;
    }

    public String getValue() {
        return insterstitialState;
    }

}

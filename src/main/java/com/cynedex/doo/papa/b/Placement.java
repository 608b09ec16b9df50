/*
 * Holds one ad slot: a numeric id, the network's placement id string, a network type, and a
 * lifecycle state that starts at INIT and changes only through setState. Equality compares numeric
 * ids, and toString returns a multi-line text dump.
 */
package com.cynedex.doo.papa.b;

public class Placement {

    private int id;
    private String placementId;
    private String networkType;
    private PlacementState state = PlacementState.INIT;

    public int getId() {
        return id;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkType() {
        return networkType;
    }

    public PlacementState getState() {
        return state;
    }

    public void setState(PlacementState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        Placement other = (Placement) obj;
        // Only id decides equality, so placementId, networkType and state are ignored.
        return this.id == other.getId();
    }

    @Override
    public String toString() {
        return "-------------------\n" +
                " id: " + id + "\n" +
                " placementId: " + placementId + "\n" +
                " networkType: " + networkType + "\n" +
                " state: " + state.toString() + "\n";
    }

}

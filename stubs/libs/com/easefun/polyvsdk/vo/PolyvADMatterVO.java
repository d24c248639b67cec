/*
 * Stand-in for the Polyv video SDK (com.easefun.polyvsdk), not the real library. The stand-in
 * plays no advertisements, so no instance is ever handed to the app; the class only keeps the
 * app's listener compiling.
 */
package com.easefun.polyvsdk.vo;

/**
 * One advertisement shown by the player.
 */
public class PolyvADMatterVO {

    private String addrUrl;

    /** Link opened when the advertisement is tapped. */
    public String getAddrUrl() {
        return addrUrl;
    }
}

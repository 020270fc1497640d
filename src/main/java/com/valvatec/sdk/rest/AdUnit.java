package com.valvatec.sdk.rest;

/**
 * One ad unit of the ad config. name is the placement the game asks for; type is an
 * AdConst.Type name.
 */
public class AdUnit {
    public String unit_id;
    public String source;
    public String type;
    public String name;
}

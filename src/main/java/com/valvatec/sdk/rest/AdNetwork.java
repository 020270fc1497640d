package com.valvatec.sdk.rest;

import java.util.List;

/**
 * One ad network of the ad config: its source name, its app key and its ad units.
 */
public class AdNetwork {
    public String source;
    public String app_id;
    public List<AdUnit> units;
}

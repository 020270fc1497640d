package com.ironsource.mediationsdk.model;

/**
 * Stand-in for the IronSource ad network SDK: the placement a rewarded video was shown for. The
 * project reads nothing from it.
 */
public class Placement {
}

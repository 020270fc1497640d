package com.valvatec.sdk;

/**
 * Ad types and ad networks. Each constant carries a {@code name}, the string the ad config uses;
 * EnumUtil.valueOf matches on that field.
 */
public class AdConst {

    public enum Type {
        TYPE_REWARDED_VIDEO("rewarded_video"),
        TYPE_INTERSTITIAL("interstitial"),
        TYPE_BANNER("banner");

        private final String name;

        Type(String name) {
            this.name = name;
        }
    }

    public enum Source {
        SOURCE_IRONSOURCE("ironsrc"),
        SOURCE_ADMOB("admob"),
        SOURCE_FB("facebook"),
        SOURCE_UNITY("unity"),
        SOURCE_APPLOVOIN("applovin"),
        SOURCE_VUNGLE("vungle"),
        SOURCE_ADCOLONY("adcolony"),
        SOURCE_MOPUB("mopub"),
        SOURCE_UNKONWN("unknown");

        private final String name;

        Source(String name) {
            this.name = name;
        }
    }
}

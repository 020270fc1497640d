/*
 * Resolves an ad source identifier to its BaseAdManager. The string and AdUnit overloads both
 * funnel into the enum switch. Only SOURCE_IRONSOURCE yields a manager, IsAdManager's singleton.
 * Every other source leaves the result null, and it is then handed to Preconditions.checkNotNull.
 */
package com.valvatec.sdk.base;

import androidx.annotation.NonNull;

import com.valvatec.sdk.AdConst;
import com.valvatec.sdk.ironsrc.IsAdManager;
import com.valvatec.sdk.rest.AdUnit;
import com.valvatec.sdk.util.EnumUtil;
import com.valvatec.sdk.util.Preconditions;

public class AdFactory {

    public static BaseAdManager getManager(AdConst.Source source) {
        BaseAdManager manager = null;
        // Switching on a null enum throws NullPointerException, so a source that fails to resolve
        // stops here.
        switch (source) {
            case SOURCE_IRONSOURCE:
                manager = IsAdManager.getInstance();
                break;
        }
        Preconditions.checkNotNull(manager);
        return manager;
    }

    public static BaseAdManager getManager(String adSource) {
        // Converts the string to an AdConst.Source with EnumUtil, passing the literal "name",
        // before switching on it.
        AdConst.Source source = EnumUtil.valueOf(AdConst.Source.class, "name", adSource);
        BaseAdManager manager = getManager(source);
        Preconditions.checkNotNull(manager);
        return manager;
    }

    public static BaseAdManager getManager(@NonNull AdUnit adUnit) {
        // Delegates using the unit's source field, so the unit's source decides the manager.
        BaseAdManager manager = getManager(adUnit.source);
        Preconditions.checkNotNull(manager);
        return manager;
    }
}

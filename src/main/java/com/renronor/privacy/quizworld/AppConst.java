/*
 * Constants: the key handed to the attribution setup at startup, and a numeric app identifier.
 */
package com.renronor.privacy.quizworld;

public class AppConst {

    public static final String APPSFLYER_KEY = "YOUR_APPSFLYER_DEV_KEY";
    
    public static final int APP_ID = 6;

}

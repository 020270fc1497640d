/*
 * Gathers preference key strings and one notification id number as shared constants.
 */
package com.valvatec.sdk

class Const {

    companion object {
        const val KEY_PUSH_REWARD = "push_reward"

        const val KEY_PUSH_CD = "push_cd"

        const val KEY_FIRST_OPEN_MILLIS = "first_open_millis"

        /**
         * The stored key name differs from the constant name.
         */
        const val KEY_LAST_PUSH_TIME = "last_notify_time_millis"

        const val KEY_LAST_LOGIN_TIME = "last_login_time"

        const val KEY_GAME_LEVEL_CONFIG = "game_level_config"

        const val KEY_NOTIFY_ID = 1333
    }
}

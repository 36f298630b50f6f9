/*
 * Holds compile-time integer identifiers for four string resources.
 */
package com.xs.monsterwar;

public final class R$string {
    public static final int app_name = 2130968608;
    public static final int game_id = 2130968613;
    public static final int game_name = 2130968612;
    public static final int hello = 2130968611;
}

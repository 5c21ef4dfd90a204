package com.pq.ui;

/**
 * Row data holder: playerId and name start null, the three card lines empty.
 */
class RosterEntry {
    String playerId = null;
    String title = "";
    String subtitle = "";
    String detail = "";
    String name = null;
}

package com.pq.ui;

/**
 * Row data holder: name and status start null, the other fields empty.
 */
class RosterEntry {
    String name = null;
    String species = "";
    String profession = "";
    String level = "";
    String status = null;
}

package com.valvonia.paper.command.relocate.acf.lib.expiringmap;

/**
 * Policies available to determine when entries are expired.
 */
public enum ExpirationPolicy {

    /** Consider the entry as expired x time after it was last accessed */
    ACCESSED,

    /** Consider the entry as expired x time after it was created */
    CREATED
}

// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf.lib.expiringmap;

/**
 * A value loaded by an ExpiringEntryLoader; the project only names the type.
 */
public final class ExpiringValue<V> {
}

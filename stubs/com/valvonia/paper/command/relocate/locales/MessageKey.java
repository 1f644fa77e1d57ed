// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.locales;

/**
 * Key of a framework message; the project only names the type.
 */
public final class MessageKey {
}

// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf;

/**
 * Thrown by a context resolver when an argument cannot be resolved.
 */
public class InvalidCommandArgument extends RuntimeException {
}

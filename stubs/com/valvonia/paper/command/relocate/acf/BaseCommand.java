// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf;

/**
 * Base of every command class; its annotations and methods describe the command.
 */
public abstract class BaseCommand {
}

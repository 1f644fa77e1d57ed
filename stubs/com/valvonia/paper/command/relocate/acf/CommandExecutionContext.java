// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf;

/**
 * The context a context resolver reads an argument from; the project only names the type.
 */
public class CommandExecutionContext<CEC extends CommandExecutionContext<CEC, I>, I extends CommandIssuer> {
}

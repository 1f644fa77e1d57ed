package com.valvonia.paper.command.relocate.acf.contexts;

import com.valvonia.paper.command.relocate.acf.CommandExecutionContext;
import com.valvonia.paper.command.relocate.acf.CommandIssuer;
import com.valvonia.paper.command.relocate.acf.InvalidCommandArgument;

/**
 * A context resolver is responsible for getting a command argument from the
 * {@link CommandExecutionContext}.
 */
@FunctionalInterface
public interface ContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> {

    /**
     * Get the argument from the execution context.
     *
     * @param context ExecutionContext for this resolved argument
     * @return the resolved argument if possible, else throw an InvalidCommandArgument
     * @throws InvalidCommandArgument If a command argument is invalid
     */
    T getContext(C context) throws InvalidCommandArgument;
}

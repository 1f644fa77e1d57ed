/*
 * Marker subtype of ContextResolver that adds no methods, so it resolves arguments like its
 * parent.
 */
package com.valvonia.paper.command.relocate.acf.contexts;

import com.valvonia.paper.command.relocate.acf.CommandExecutionContext;
import com.valvonia.paper.command.relocate.acf.CommandIssuer;

public interface IssuerOnlyContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends ContextResolver<T, C> {
}

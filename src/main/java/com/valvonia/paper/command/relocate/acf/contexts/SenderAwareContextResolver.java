/*
 * Deprecated marker that extends IssuerAwareContextResolver and adds no methods, so it resolves
 * like its parent.
 */
package com.valvonia.paper.command.relocate.acf.contexts;

import com.valvonia.paper.command.relocate.acf.CommandExecutionContext;
import com.valvonia.paper.command.relocate.acf.CommandIssuer;

@Deprecated
public interface SenderAwareContextResolver<T, C extends CommandExecutionContext<?, ? extends CommandIssuer>> extends IssuerAwareContextResolver<T, C> {
}

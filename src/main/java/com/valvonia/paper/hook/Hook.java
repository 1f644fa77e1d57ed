package com.valvonia.paper.hook;

/**
 * Describes an expansion for paper which can be hooked off the server
 */
public interface Hook {

    /**
     * Retrieves the hook name
     * @return name of the hook
     */
    String getHookName();
}

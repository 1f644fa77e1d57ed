// Stand-in of the command framework relocated into this project, written for this project; not the real library.
package com.valvonia.paper.command.relocate.acf;

/**
 * Whoever runs a command.
 */
public interface CommandIssuer {

    /** True when the issuer is an org.bukkit.entity.Player. */
    boolean isPlayer();

    /** The org.bukkit.command.CommandSender behind this issuer. */
    <T> T getIssuer();

    /**
     * ACF's CommandIssuer declares more methods, such as hasPermission and getUniqueId; this stub
     * has only these three.
     */
    void sendMessage(String message);
}

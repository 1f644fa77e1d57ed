/*
 * Entity base for types keyed by UUID, passed straight to Entity.
 */
package com.valvonia.storage.entity.implementation;

import com.valvonia.storage.entity.Entity;

import java.util.UUID;

public abstract class UUIDEntity extends Entity<UUID>
{
    public UUIDEntity(final UUID uniqueId)
    {
        super(uniqueId);
    }
}

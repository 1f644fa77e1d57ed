/*
 * Entity base for types keyed by a String identifier.
 */
package com.valvonia.storage.entity.implementation;

import com.valvonia.storage.entity.Entity;

public abstract class StringEntity extends Entity<String>
{
    public StringEntity(final String uniqueId)
    {
        super(uniqueId);
    }
}

/*
 * Base type for stored entities, holding an identifier plus creation and update timestamps and
 * finding its storage settings in the EntityContext annotation on the concrete class. getContext
 * looks the annotation up lazily and keeps it in a transient field, so it is not serialized and is
 * read again when null after deserialization. save and saveAsync hand the instance to Storage's
 * blocking and asynchronous paths. Equality depends only on class and identifier.
 */
package com.valvonia.storage.entity;

import com.valvonia.storage.Storage;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.exception.EntityContextNotFoundException;

import java.io.Serializable;
import java.time.Instant;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

/**
 * Abstract entity that should get extended
 *
 * @param <T> identifier
 * @noinspection unused
 */
public abstract class Entity<T> implements Serializable
{

    protected final T uniqueId;
    private final Instant createdAt;
    /**
     * Excluded from serialization; filled on first call to getContext.
     */
    protected transient EntityContext entityContext;
    private Instant updatedAt;

    public Entity(final T uniqueId) {
        this.uniqueId = uniqueId;
        this.createdAt = Instant.now();
        this.updatedAt = Instant.now();
    }

    /**
     * Throws EntityContextNotFoundException rather than returning null when the class lacks the
     * annotation.
     */
    public static <T extends Entity<?>> EntityContext getContext(final Class<T> entityType)
    {
        final EntityContext entityContext = entityType.getAnnotation(EntityContext.class);

        if (entityContext == null)
        {
            throw new EntityContextNotFoundException(entityType);
        }

        return entityContext;
    }

    public final T getUniqueId() {
        return uniqueId;
    }

    public final Instant getCreatedAt() {
        return createdAt;
    }

    public final Instant getUpdatedAt() {
        return updatedAt;
    }

    public final EntityContext getContext()
    {
        if (entityContext != null)
        {
            return entityContext;
        }

        // Reads the runtime subclass; EntityContext is not @Inherited, so an annotation on a
        // superclass alone is not found.
        this.entityContext = this.getClass().getAnnotation(EntityContext.class);

        if (entityContext == null)
        {
            throw new EntityContextNotFoundException(this.getClass());
        }

        return entityContext;
    }

    public boolean save()
    {
        return Storage.save(this);
    }

    public CompletableFuture<Boolean> saveAsync()
    {
        return Storage.async().save(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        // Comparing getClass means two different subclasses sharing an identifier are unequal.
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final Entity<?> entity = (Entity<?>) o;
        return uniqueId.equals(entity.uniqueId);
    }

    @Override
    public int hashCode()
    {
        // Hashes only the identifier, matching equals.
        return Objects.hash(uniqueId);
    }

}

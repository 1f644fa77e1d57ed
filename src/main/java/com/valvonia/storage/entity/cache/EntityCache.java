package com.valvonia.storage.entity.cache;

import com.valvonia.common.collection.CacheMap;
import com.valvonia.storage.Storage;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.entity.annotation.EntityContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-type entity cache keyed by uniqueId.toString(). Ids with the same string form share one
 * entry.
 */
@SuppressWarnings("unused")
public final class EntityCache<E extends Entity<I>, I>
{

    /**
     * Keys are Object because they are stored as strings, not as I.
     */
    private final Map<Object, E> entityCache;

    public EntityCache(final Class<E> entityType)
    {
        final EntityContext entityContext = Entity.getContext(entityType);

        // Use an expiring map if the entries of this collection should expire.
        if (entityContext.cacheExpires())
        {
            /* Check whether entries should be saved when they expire.
             * This means the entry will automatically get saved when it expires.
             */
            if (entityContext.cacheSaveOnExpire())
            {

                /* Initialize a map with the timeout configured in the entity context.
                 * This means after placing an entity in the cache it will get expired after that time.
                 * If not used, we don't want to keep it in the cache to save memory.
                 * Also, expired entities are saved automatically.
                 */
                this.entityCache = new CacheMap<>(
                        entityContext.cacheInterval(),
                        entityContext.cacheUnit(),
                        (o, e) -> Storage.async().save(e)
                );
            }
            else
            {

                /* Initialize a map with the timeout configured in the entity context.
                 * This means after placing an entity in the cache it will get expired after that time.
                 * If not used, we don't want to keep it in the cache to save memory.
                 */
                this.entityCache = new CacheMap<>(
                        entityContext.cacheInterval(),
                        entityContext.cacheUnit()
                );
            }
        }
        else
        {

            // Initialize a regular hashmap
            this.entityCache = new HashMap<>();
        }
    }

    public E get(final I uniqueId)
    {
        if (entityCache == null)
        {
            return null;
        }

        // Lookups must use an id with the same string form as the one used in put. A null id
        // throws NullPointerException.
        return entityCache.get(uniqueId.toString());
    }

    public Collection<E> getAll()
    {
        if (entityCache == null)
        {
            return null;
        }

        // For the HashMap case this is a live view, not a copy.
        return entityCache.values();
    }

    public void put(final I uniqueId, final E value)
    {
        if (entityCache == null)
        {
            return;
        }

        // Putting an id that is already present replaces its entry.
        entityCache.put(uniqueId.toString(), value);
    }

    public void putAll(final Map<I, E> map)
    {
        if (entityCache == null)
        {
            return;
        }

        // Keys are stored as strings, like in put
        map.forEach((id, value) -> entityCache.put(id.toString(), value));
    }

    public void remove(final I uniqueId)
    {
        if (entityCache == null)
        {
            return;
        }

        entityCache.remove(uniqueId.toString());
    }

}

/*
 * Entry point for loading, creating, saving and deleting entities through the provider named in
 * each entity type's EntityContext, with an optional in-memory cache per entity class in front of
 * it. When the context is marked cached, reads check the cache first and fill it from the provider
 * on a miss. save writes the cache before the provider, while delete evicts after it. Caches live
 * in one synchronized map keyed by class and are created lazily on first use. Async and Mongo
 * helpers are exposed as shared singletons.
 */
package com.valvonia.storage;

import com.valvonia.storage.async.AsyncStorage;
import com.valvonia.storage.entity.Entity;
import com.valvonia.storage.entity.annotation.EntityContext;
import com.valvonia.storage.entity.cache.EntityCache;
import com.valvonia.storage.exception.EntityCacheException;
import com.valvonia.storage.exception.EntityContextNotFoundException;
import com.valvonia.storage.mongo.MongoStorage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Storage {

    private static final AsyncStorage ASYNC = new AsyncStorage();
    private static final MongoStorage MONGO = new MongoStorage();
    /**
     * One EntityCache per exact class; save and delete key by the entity's runtime class, so a
     * subclass instance lands in its own cache rather than its parent's.
     */
    private static final Map<Class<? extends Entity<?>>, EntityCache<?, ?>> ENTITY_CACHES = Collections.synchronizedMap(new HashMap<>());

    @NotNull
    private <T extends Entity<?>> EntityContext getEntityContext(@NotNull Class<T> entityType) {
        EntityContext entityContext = entityType.getAnnotation(EntityContext.class);
        if (entityContext == null) {
            throw new EntityContextNotFoundException(entityType);
        }
        return entityContext;
    }

    public static AsyncStorage async() {
        return ASYNC;
    }

    public static MongoStorage mongo() {
        return MONGO;
    }

    // Cache

    @Nullable
    public static <I, T extends Entity<I>> T get(I uniqueId, Class<T> entityType) {
        // A cache hit returns without touching the provider; on a miss the provider's result is
        // cached only when non-null, so an unknown id goes to the provider again on every call.
        EntityContext entityContext = Entity.getContext(entityType);

        T cachedEntity = cached(uniqueId, entityType, entityContext);
        if (cachedEntity != null) {
            return cachedEntity;
        }

        final T entity = entityContext.provider().getInstance().get(uniqueId, entityType);
        if (entity != null && entityContext.cached()) {
            getEntityCache(entityType).put(uniqueId, entity);
        }
        return entity;
    }

    @NotNull
    public static <I, T extends Entity<I>> T upsert(I uniqueId, Class<T> entityType, Consumer<T> creationConsumer) {
        EntityContext entityContext = Entity.getContext(entityType);

        T cachedEntity = cached(uniqueId, entityType, entityContext);
        if (cachedEntity != null) {
            return cachedEntity;
        }

        // Reached only on a cache miss, so a cached entity is returned as is and the creation
        // consumer is never passed on; the result is cached without a null check.
        final T entity = entityContext.provider().getInstance().upsert(uniqueId, entityType, creationConsumer);
        if (entityContext.cached()) {
            getEntityCache(entityType).put(uniqueId, entity);
        }
        return entity;
    }

    @NotNull
    public static <I, T extends Entity<I>> T upsert(I uniqueId, Class<T> entityType) {
        // Passes a null consumer through to the provider.
        return Storage.upsert(uniqueId, entityType, null);
    }

    public static <I, T extends Entity<I>> boolean save(@NotNull T entity) {
        EntityContext entityContext = entity.getContext();

        // The cache is updated before the provider save and keeps the new entity even when save
        // returns false.
        if (entityContext.cached()) {
            getEntityCache(entity.getClass()).put(entity.getUniqueId(), entity);
        }

        return entityContext.provider().getInstance().save(entity);
    }

    public static <I, T extends Entity<I>> boolean delete(@NotNull T entity) {
        EntityContext entityContext = entity.getContext();

        // Removed from the cache after the provider deletes, whatever the delete returns, so a get
        // in between cannot cache the deleted entity again.
        final boolean deleted = entityContext.provider().getInstance().delete(entity);
        if (entityContext.cached()) {
            getEntityCache(entity.getClass()).remove(entity.getUniqueId());
        }

        return deleted;
    }

    @Nullable
    private static <I, T extends Entity<I>> T cached(I uniqueId, Class<T> entityType, EntityContext entityContext) {
        // Any throwable from the lookup, including one from building the cache, is rethrown as
        // EntityCacheException naming the class's simple name, and it propagates out of get and
        // upsert.
        try {
            if (!entityContext.cached()) {
                return null;
            }
            EntityCache<T, I> entityCache = getEntityCache(entityType);
            return entityCache.get(uniqueId);
        } catch (Throwable throwable) {
            throw new EntityCacheException(
                    "Failed to get entity from cache: %s. Reading from database instead.",
                    throwable, entityType.getSimpleName()
            );
        }
    }

    @SuppressWarnings("unchecked")
    public static <I, T extends Entity<I>> EntityCache<T, I> getEntityCache(Class<T> entityType) {
        // computeIfAbsent on a Collections.synchronizedMap runs under the map's lock, so
        // concurrent first calls share one cache; the unchecked cast holds because each cache is
        // built for its own key class.
        return (EntityCache<T, I>) ENTITY_CACHES.computeIfAbsent(entityType, key -> new EntityCache<T, I>(entityType));
    }

    public static <I, T extends Entity<I>> List<T> getAllEntities(Class<T> entityType) {
        final EntityContext entityContext = Entity.getContext(entityType);
        List<T> entity = entityContext.provider().getInstance().getAll(entityType);
        if (entityContext.cached()) {
            final EntityCache<T, I> entityCache = getEntityCache(entityType);
            for (T t : entity) {
                // Null entities or ones with a null id stay in the returned list but are not
                // cached; cached entries missing from the provider's result are not evicted.
                if (t == null || t.getUniqueId() == null) continue;
                entityCache.put(t.getUniqueId(), t);
            }
        }
        return entity;
    }

}

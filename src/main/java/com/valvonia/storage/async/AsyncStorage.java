package com.valvonia.storage.async;

import com.valvonia.storage.Storage;
import com.valvonia.storage.entity.Entity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Consumer;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**@noinspection unused*/
public class AsyncStorage {

    /**
     * Cached pool: threads are created on demand and reused when idle. Every method below runs its
     * Storage call on this pool and returns a new future.
     */
    private final ExecutorService service = Executors.newCachedThreadPool();
    /**
     * One lock per AsyncStorage instance. Gets may run together, but upsert, save and delete run
     * one at a time and shut out gets. Calls that go straight to Storage, such as Entity.save, do
     * not take this lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Get a entity
     *
     * @param uniqueId unique entity id
     * @param entityType entity class that needs to be parsed
     * @param <I> generic identifier
     * @param <T> generic entity type
     */
    @Contract("_, _ -> new")
    public @NotNull <I, T extends Entity<I>> CompletableFuture<T> get(final I uniqueId, final Class<T> entityType) {
        return CompletableFuture.supplyAsync(() -> {
            // The lock is taken inside the task, on a pool thread, so the caller never blocks.
            // Unlocking in finally keeps an exception from Storage, which fails the future, from
            // leaving the lock held.
            lock.readLock().lock();
            try {
                return Storage.get(uniqueId, entityType);
            } finally {
                lock.readLock().unlock();
            }
        }, service);
    }

    /**
     * Insert or update a entity
     *
     * @param uniqueId unique entity id
     * @param entityType entity class that needs to be parsed
     * @param creationConsumer Consumer that gets triggered after created
     * @param <I> generic identifier
     * @param <T> generic entity type
     */
    @Contract("_, _, _ -> new")
    public @NotNull <I, T extends Entity<I>> CompletableFuture<T> upsert(final I uniqueId, final Class<T> entityType,
                                                                         final Consumer<T> creationConsumer) {
        return CompletableFuture.supplyAsync(() -> {
            // Upsert takes the write lock, so its read-or-create cannot interleave with another
            // write or a get on this instance.
            lock.writeLock().lock();
            try {
                return Storage.upsert(uniqueId, entityType, creationConsumer);
            } finally {
                lock.writeLock().unlock();
            }
        }, service);
    }

    /**
     * Insert or update a entity
     *
     * @param uniqueId unique entity id
     * @param entityType entity class that needs to be parsed
     * @param <I> generic identifier
     * @param <T> generic entity type
     */
    @Contract("_, _ -> new")
    public @NotNull <I, T extends Entity<I>> CompletableFuture<T> upsert(final I uniqueId,
                                                                         final Class<T> entityType) {
        // No creation consumer is given; Storage.upsert receives null for it.
        return upsert(uniqueId, entityType, null);
    }

    /**
     * Saves a entity
     *
     * @param entity entity instance
     * @param <I> generic identifier
     * @param <T> generic entity type
     */
    @Contract("_ -> new")
    public @NotNull <I, T extends Entity<I>> CompletableFuture<Boolean> save(final @NotNull T entity) {
        return CompletableFuture.supplyAsync(() -> {
            // Save and delete share the write lock, so they never overlap each other or a get.
            lock.writeLock().lock();
            try {
                return Storage.save(entity);
            } finally {
                lock.writeLock().unlock();
            }
        }, service);
    }

    /**
     * Delete a entity
     *
     * @param entity entity instance
     * @param <I> generic identifier
     * @param <T> generic entity type
     */
    @Contract("_ -> new")
    public @NotNull <I, T extends Entity<I>> CompletableFuture<Boolean> delete(final @NotNull T entity) {
        return CompletableFuture.supplyAsync(() -> {
            lock.writeLock().lock();
            try {
                return Storage.delete(entity);
            } finally {
                lock.writeLock().unlock();
            }
        }, service);
    }

}

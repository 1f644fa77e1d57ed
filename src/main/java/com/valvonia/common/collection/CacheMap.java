package com.valvonia.common.collection;

import com.valvonia.scheduler.Schedulers;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * HashMap whose entries are removed once their last put or get is older than the interval; a pool
 * timer checks every 15 seconds. Puts, gets, removes and the timer's check hold the map's lock.
 */
public class CacheMap<K, V> extends HashMap<K, V> {
    /**
     * Keyed by Object because get and remove receive Object keys, not K.
     */
    private final HashMap<Object, Instant> lastActions;
    private int interval;
    private ChronoUnit chronoUnit;
    private BiFunction<K, V, Boolean> purgeFunction;
    private ScheduledFuture<?> refreshFuture;

    /**
     * Default interval is 15 minutes with no purge callback, so expired entries are always
     * removed.
     */
    public CacheMap() {
        lastActions = new HashMap<>();
        this.interval = 15;
        this.chronoUnit = ChronoUnit.MINUTES;
        queue();
    }

    public CacheMap(BiConsumer<K, V> purgeFunction) {
        this.lastActions = new HashMap<>();
        this.interval = 15;
        this.chronoUnit = ChronoUnit.MINUTES;
        // A BiConsumer callback cannot veto, so every expired entry is still removed after it
        // runs.
        this.purgeFunction = (k, v) -> {
            purgeFunction.accept(k, v);
            return true;
        };
        queue();
    }

    public CacheMap(BiFunction<K, V, Boolean> purgeFunction) {
        this.lastActions = new HashMap<>();
        this.interval = 15;
        this.chronoUnit = ChronoUnit.MINUTES;
        this.purgeFunction = purgeFunction;
        queue();
    }

    public CacheMap(int interval, ChronoUnit chronoUnit) {
        this.lastActions = new HashMap<>();
        this.interval = interval;
        this.chronoUnit = chronoUnit;
        queue();
    }

    public CacheMap(int interval, ChronoUnit chronoUnit, BiConsumer<K, V> purgeFunction) {
        this.lastActions = new HashMap<>();
        this.interval = interval;
        this.chronoUnit = chronoUnit;
        this.purgeFunction = (k, v) -> {
            purgeFunction.accept(k, v);
            return true;
        };
        queue();
    }

    /**
    * Put key value pair
    * Keep record of last action on key
    */
    @Override
    public synchronized V put(K key, V value) {
        this.lastActions.put(key, Instant.now());
        return super.put(key, value);
    }

    /**
    * Get value from key and keep track
    * of last action on the key
    */
    @Override
    public synchronized V get(Object key) {
        // Every hit stamps the key, so a key read regularly never expires; a miss stamps nothing.
        if (super.containsKey(key)) {
            this.lastActions.put(key, Instant.now());
        }
        return super.get(key);
    }

    /**
    * Remove key-value pair
    * And key on last action
    * that matches
    */
    @Override
    public synchronized boolean remove(Object key, Object value) {
        boolean removed = super.remove(key, value);
        if (removed) {
            this.lastActions.remove(key);
        }
        return removed;
    }

    /**
    * Remove value at key
    */
    @Override
    public synchronized V remove(Object key) {
        this.lastActions.remove(key);
        return super.remove(key);
    }

    /**
    * Stamps the last action of the
    * key if it is in the map afterwards
    */
    @Override
    public synchronized V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        V computedValue = super.computeIfAbsent(key, mappingFunction);
        // A key first created here is stamped as a put would, so it expires like one.
        if (computedValue != null) {
            this.lastActions.put(key, Instant.now());
        }
        return computedValue;
    }

    /**
    * Check last action time on entries
    * and remove entries whose last action
    * is older than the configured interval
    */
    public void queue() {
        // The sweep runs every 15 seconds whatever the interval, so removal lags by up to 15
        // seconds: with 15 minutes, an entry goes between 15:00 and 15:15 after its last action.
        this.refreshFuture = Schedulers.pool()
                .runTimer(() -> {
                    synchronized (this) {
                        this.keySet()
                            .stream()
                            .filter(k -> {
                                Instant lastAction = this.lastActions.get(k);
                                if (lastAction == null) {
                                    return false;
                                }
                                return lastAction.plus(this.interval, this.chronoUnit)
                                    .isBefore(Instant.now());
                            })
                            .collect(Collectors.toList())
                            .forEach(k -> {
                                // A callback returning false keeps the entry; the get here also
                                // restamps it, so it waits a full interval before the next check.
                                if (this.purgeFunction == null || this.purgeFunction.apply(k, this.get(k))) {
                                    this.remove(k);
                                }
                            });
                    }
                }, 15L, 15L, TimeUnit.SECONDS);
    }

    public void cancel() {
        // Interrupts a sweep in progress; entries already in the map stay.
        this.refreshFuture.cancel(true);
    }
}

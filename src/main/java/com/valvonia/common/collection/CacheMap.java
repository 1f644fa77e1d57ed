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
 * timer checks every 15 seconds.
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
    public V put(K key, V value) {
        this.lastActions.put(key, Instant.now());
        return super.put(key, value);
    }

    /**
    * Get value from key and keep track
    * of last action on the key
    */
    @Override
    public V get(Object key) {
        // Every lookup, hit or miss, stamps the key, so a key read regularly never expires.
        this.lastActions.put(key, Instant.now());
        return super.get(key);
    }

    /**
    * Remove key-value pair
    * And key on last action
    * that matches
    */
    @Override
    public boolean remove(Object key, Object value) {
        if (this.lastActions.containsKey(key)) {
            this.lastActions.remove(key, value);
        }
        return super.remove(key, value);
    }

    /**
    * Remove value at key
    */
    @Override
    public V remove(Object key) {
        this.lastActions.remove(key);
        return super.remove(key);
    }

    /**
    * Refreshes last action of the
    * key if it is already tracked
    */
    @Override
    public V computeIfAbsent(K key, Function<? super K, ? extends V> mappingFunction) {
        V computedValue = super.computeIfAbsent(key, mappingFunction);
        // Only an already stamped key is refreshed; a key first created here has no stamp, and the
        // timer skips unstamped keys until a put or get stamps them.
        if (this.lastActions.get(key) != null) {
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
                .runTimer(() -> this.keySet()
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
                        // A callback returning false keeps the entry; the get here also restamps
                        // it, so it waits a full interval before the next check.
                        if (this.purgeFunction == null || this.purgeFunction.apply(k, this.get(k))) {
                            this.remove(k);
                        }
                    }), 15L, 15L, TimeUnit.SECONDS);
    }

    public void cancel() {
        // Interrupts a sweep in progress; entries already in the map stay.
        this.refreshFuture.cancel(true);
    }
}

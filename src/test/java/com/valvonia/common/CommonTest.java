/*
 * Tests the shared schedulers, the expiring CacheMap, number formatting, LagCatcher and the
 * default console logger. Timing is checked with latches and console text by capturing System.out.
 */
package com.valvonia.common;

import com.valvonia.common.collection.CacheMap;
import com.valvonia.common.util.LagCatcher;
import com.valvonia.common.util.number.NumberUtil;
import com.valvonia.logger.Logger;
import com.valvonia.scheduler.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CommonTest {

    @Test
    void schedulersRunDelayAndRepeat() throws Exception {
        // The sync scheduler runs on a thread named VALVONIA-SYNC, async work runs on pool threads
        // with a fixed prefix, and async and pool are the same object.
        assertEquals("VALVONIA-SYNC", Schedulers.sync().submit(() -> Thread.currentThread().getName()).get());
        assertTrue(Schedulers.async().submit(() -> Thread.currentThread().getName()).get().startsWith("VALVONIA-THREAD-POOL-thread-"));
        assertSame(Schedulers.async(), Schedulers.pool());

        long start = System.nanoTime();
        CountDownLatch later = new CountDownLatch(1);
        Schedulers.sync().runLater(later::countDown, 200, TimeUnit.MILLISECONDS);
        assertTrue(later.await(2, TimeUnit.SECONDS));
        // The time is measured from before scheduling, so elapsed time must be at least the 200 ms
        // delay; the two-second await only limits how long a hang can last.
        assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(200));

        CountDownLatch repeats = new CountDownLatch(3);
        // With no initial delay and a 50 ms period, three runs take about 100 ms. cancel(false)
        // stops later runs without interrupting one in progress.
        ScheduledFuture<?> timer = Schedulers.pool().runTimer(repeats::countDown, 0, 50, TimeUnit.MILLISECONDS);
        assertTrue(repeats.await(2, TimeUnit.SECONDS));
        timer.cancel(false);
    }

    @Test
    void cacheMapDropsExpiredEntriesAfterThePurgeCallback() throws Exception {
        List<String> purged = new CopyOnWriteArrayList<>();
        CacheMap<String, Integer> map = new CacheMap<>(1, ChronoUnit.SECONDS, (key, value) -> purged.add(key + "=" + value));
        map.put("a", 1);
        assertEquals(1, map.get("a"));
        map.computeIfAbsent("b", key -> 2);
        // Puts and removes while the timer checks the map leave its check running.
        long deadline = System.currentTimeMillis() + 20_000;
        while ((map.containsKey("a") || map.containsKey("b")) && System.currentTimeMillis() < deadline) {
            map.put("c", 3);
            map.remove("c");
        }
        assertFalse(map.containsKey("a") || map.containsKey("b"));
        // The callback gets each expired key and value, giving "a=1" and "b=2" in any order, which
        // is why sets are compared.
        assertEquals(Set.of("a=1", "b=2"), Set.copyOf(purged));
        map.cancel();
    }

    @Test
    void numberFormatLagCatcherAndLogger() {
        assertEquals("999", NumberUtil.formatNumber(999));
        assertEquals("12,345", NumberUtil.formatNumber(12345));
        // These values require truncation, not rounding: 1,999,999 would round to 2.00M and
        // 9,876,543,210 to 9.88B. The last case shows that trillions stay plain digits.
        assertEquals("1.99M", NumberUtil.formatNumber(1999999));
        assertEquals("9.87B", NumberUtil.formatNumber(9876543210L));
        assertEquals("1234567890123", NumberUtil.formatNumber(1234567890123L));

        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            LagCatcher.log("loading");
            Logger.info("Loaded %d entities", 3);
        } finally {
            System.setOut(console);
        }
        // LagCatcher prints the label, a number and the elapsed milliseconds as "(+ Nms)". The
        // logger line matches GenericLogger's "[INFO] " format.
        assertTrue(out.toString().matches("(?s)loading\\s+\\d+ \\(\\+ \\d+ms\\).*"));
        assertTrue(out.toString().contains("[INFO] Loaded 3 entities"));
    }
}

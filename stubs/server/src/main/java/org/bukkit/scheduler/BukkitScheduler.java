// Stand-in for Paper's server API (not served by any registry here): only what JGameMode and bStats call.
package org.bukkit.scheduler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

/** Main-thread tasks wait in a queue that settle() runs; asynchronous ones run on their own threads. */
public class BukkitScheduler {
    private final Queue<Runnable> mainThread = new ConcurrentLinkedQueue<>();
    private final Queue<Future<?>> asynchronous = new ConcurrentLinkedQueue<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // Waits until settle() runs it rather than the next tick, and the returned task cannot be
        // cancelled.
        mainThread.add(task);
        return new BukkitTask() {
        };
    }

    /**
     * The plug-in is not checked, whereas Bukkit refuses tasks from a disabled one.
     */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        asynchronous.add(pool.submit(task));
        return new BukkitTask() {
        };
    }

    /**
     * Called by the server on its main thread: waits for the asynchronous tasks, then runs the
     * main-thread ones, until neither is left.
     */
    public void settle() {
        while (true) {
            Future<?> running = asynchronous.poll();
            if (running != null) {
                try {
                    running.get();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                continue;
            }
            Runnable task = mainThread.poll();
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}

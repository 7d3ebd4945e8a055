package com.prilalix.player;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 数据队列: what the SDK delivers is queued and handed on, one item at a time, on this runnable's own thread
 */
public abstract class QueueRunable<T> implements Runnable {

    private final LinkedBlockingQueue<T> queue = new LinkedBlockingQueue<>();
    private final String name;
    private volatile boolean running = false;
    private Thread thread;

    protected QueueRunable(String name) {
        this.name = name;
    }

    /** Hands one queued item on, on the runnable's thread */
    protected abstract void handle(T item);

    public boolean isRunning() {
        return running;
    }

    public synchronized void startRun() {
        if (running) {
            return;
        }
        running = true;
        thread = new Thread(this, name);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stopRun() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    public void clearAll() {
        queue.clear();
    }

    protected void offer(T item) {
        if (running) {
            queue.offer(item);
        }
    }

    @Override
    public void run() {
        while (running) {
            try {
                handle(queue.take());
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

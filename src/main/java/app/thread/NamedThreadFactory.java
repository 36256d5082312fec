/*
 * Thread factory that names threads "<name>-thread-N", numbering from 1, and gives each thread the
 * same group, non-daemon status and normal priority. NamedThread then adds its "ju-" prefix.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    /**
     * Atomic, so concurrent newThread calls get distinct numbers.
     */
    private final AtomicInteger counter = new AtomicInteger(1);
    private final String namePrefix;


    public NamedThreadFactory(String name) {
        // The group is captured once: from the security manager if one is installed, otherwise
        // from the thread building the factory.
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager != null ? securityManager.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = name + "-thread-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 leaves the size to the platform. Daemon status and priority are reset
        // because a new thread inherits them from the caller.
        Thread t = new NamedThread(group, r, namePrefix + counter.getAndIncrement(), 0L);
        if (t.isDaemon())
            t.setDaemon(false);
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}

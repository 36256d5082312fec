/*
 * Provides one shared thread pool that runs background tasks passed to execute, without returning
 * results.
 */
package com.ixsavo.baselibrary.util;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    /**
     * Up to 5 threads stay alive, and the pool can grow to 50, with extra idle threads ending
     * after 50 seconds. The SynchronousQueue holds no tasks, so each task must be taken by a
     * thread at once. When all 50 threads are busy, DiscardPolicy drops the task silently.
     */
    private ThreadPoolExecutor pool=new ThreadPoolExecutor(5,50,50, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),new NamedThreadFactory(),new ThreadPoolExecutor.DiscardPolicy());

    public static TaskExecutor getInstance() {
       return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final TaskExecutor instance = new TaskExecutor();
    }

    /**
     * 根据不同的参数构造线程池
     * 参数一    核心线程数
     * 参数二     最大线程数
     * 参数三     线程存活的时间的值
     * 参数四     线程存活的时间的单位
     * 参数五     任务队列
     */
    private TaskExecutor(){


    }

    public void execute(Runnable runnable){
        pool.execute(runnable);
    }


    private class NamedThreadFactory implements ThreadFactory {

        private ThreadGroup group;

        public NamedThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
        }
        @Override
        public Thread newThread(Runnable runnable) {
            // ThreadPoolExecutor passes its own worker runnable to the factory, so the class name
            // appended here is that worker's, not the submitted task's. A stack size of 0 leaves
            // the platform default.
            Thread thread = new Thread(group, runnable, "MyThread"+runnable.getClass().getName(), 0);
            return thread;
        }
    }


}

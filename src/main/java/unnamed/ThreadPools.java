/*
 * Holds two static executors, created when the class is first loaded.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadPools {

    public static final Executor sharedExecutor = new SharedPoolExecutor();

    public static final Executor serialExecutor = new SerialTaskExecutor();

}

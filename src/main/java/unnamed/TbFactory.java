/*
 * Dagger factory that returns a new AvailableAgentAdapter on each get(); SingletonHolder supplies
 * one shared factory instance.
 */
package unnamed;

import dagger.internal.Factory;

public final class TbFactory implements Factory {
    @Override
    public Object get() {
        return new AvailableAgentAdapter();

    }

    public static final class SingletonHolder {
        public static final TbFactory INSTANCE = new TbFactory();
    }
}

/*
 * Finds a class by name through reflection, creates it with its no-argument constructor, and
 * returns it as a ModuleInterface. Every failure becomes an unchecked exception. An unknown class
 * gives IllegalArgumentException, any constructor problem gives a RuntimeException wrapping the
 * cause, and an object of another type gives a RuntimeException that names it.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

@Deprecated
public final class ModuleLoader {
    public static ModuleInterface instantiate(String className) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }

        // Every catch below ends by throwing, so reaching the type check means the constructor
        // call returned.
        Object result = null;
        try {
            // getDeclaredConstructor also finds a non-public constructor, but newInstance then
            // throws IllegalAccessException unless that constructor is accessible.
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            result = constructor.newInstance();
        } catch (InstantiationException e) {
            throwInstantiationError(clazz, e);
        } catch (IllegalAccessException e) {
            throwInstantiationError(clazz, e);
        } catch (NoSuchMethodException e) {
            throwInstantiationError(clazz, e);
        } catch (InvocationTargetException e) {
            throwInstantiationError(clazz, e);
        }

        if (!(result instanceof ModuleInterface)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + result);
        }

        return (ModuleInterface) result;
    }

    public static void throwInstantiationError(Class<?> clazz, Exception e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }
}

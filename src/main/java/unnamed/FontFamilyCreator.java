/*
 * Builds a Typeface from a single font family through reflection. getCreateMethod looks up
 * Typeface's hidden createFromFamiliesWithDefault, and createTypeface calls it statically with a
 * one-element family array.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FontFamilyCreator
		extends ReflectiveTypefaceFactory {
    @Override
    public Typeface createTypeface(Object familyArray) {
        try {
            // The method expects an array of the font-family class, so the single family is
            // wrapped in a one-element array of fontFamilyClass.
            Object arrayInstance = Array.newInstance(fontFamilyClass, 1);
            Array.set(arrayInstance, 0, familyArray);
            // The receiver is null because the method is static. "sans-serif" is passed as the
            // fallback family name.
            return (Typeface) createFromFamiliesWithDefault.invoke(null, arrayInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are rethrown unchecked, so callers see a RuntimeException
            // instead of a null Typeface.
            throw new RuntimeException(e);
        }
    }

    @Override
    public Method getCreateMethod(Class<?> paramTypes)
            throws NoSuchMethodException {
        Class<?> fontFamily = Typeface.class;
        // A throwaway one-element array is created only to obtain the array class that the
        // parameter lookup needs.
        Object arrayInstance = Array.newInstance(paramTypes, 1);
        // Signature is ((Array), String, int, int)
        Method method = fontFamily.getDeclaredMethod("createFromFamiliesWithDefault", arrayInstance.getClass(), String.class, int.class, int.class);
        // Made accessible because the method is not part of Typeface's public API.
        method.setAccessible(true);
        return method;
    }
}

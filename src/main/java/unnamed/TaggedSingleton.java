/*
 * Single shared instance, with TAG set to the class's simple name, "TaggedSingleton".
 */
package unnamed;

public class TaggedSingleton extends TaggedSingletonBase {
    public static final TaggedSingleton INSTANCE = new TaggedSingleton();
    public static final String TAG = TaggedSingleton.class.getSimpleName();
}

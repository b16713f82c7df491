package go;

/**
 * Stands in for go.Seq, the Java half of the gomobile runtime, which is not served. The real class
 * loads the Go library's native code and tracks Java and Go object references across the
 * boundary. Here it holds only the members that melbevia.Melbevia uses, and none of them touches
 * native code, so Melbevia's static initializer (Seq.touch(), then _init()) gets past Seq on the
 * JVM. Melbevia's natives themselves are answered under Robolectric by stubs/host's
 * melbevia.ShadowMelbevia.
 */
public final class Seq {
    private Seq() {
    }

    /** A Java object that proxies a Go object. */
    public interface Proxy {
        int incRefnum();
    }

    /** The real runtime loads the native library here; there is none to load. */
    public static void touch() {
    }

    /** Registers a proxy for a Go object; nothing is held on the Go side here. */
    public static void trackGoRef(int refnum, Proxy proxy) {
    }

    /** Counts one more Java reference to a Go object; nothing is held on the Go side here. */
    public static void incGoRef(int refnum, Proxy proxy) {
    }
}

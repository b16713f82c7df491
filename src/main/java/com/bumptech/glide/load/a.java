/*
 * Runs a list of header parsers over one image stream in list order and keeps the first definite
 * answer: a(...) keeps an orientation other than -1, and b(...) keeps a type other than UNKNOWN.
 * Both wrap a stream without mark support in a MarkableBufferedInputStream backed by the pool.
 * They mark the stream once and rewind it after each parser, so every parser starts from the same
 * byte.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.BufferPool;
import unnamed.MarkableBufferedInputStream;

public final class a {
    public static int a(List<ImageHeaderParser> list, InputStream inputStream, BufferPool pool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        int i = -1;
        for (int i2 = 0; i2 < size; i2++) {
            ImageHeaderParser imageHeaderParser = list.get(i2);
            try {
                i = imageHeaderParser.getOrientation(inputStream, pool);
                if (i != -1) {
                    break;
                }
            } finally {
                // Reset sits in finally, so the stream is rewound to the mark even when a parser
                // throws or the loop breaks.
                inputStream.reset();
            }
        }
        // Stays -1 for an empty list or when no parser gives an orientation.
        return i;
    }

    public static ImageHeaderParser.ImageType b(List<ImageHeaderParser> list, InputStream inputStream, BufferPool pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new MarkableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = list.get(i);
            try {
                ImageHeaderParser.ImageType type = imageHeaderParser.getType(inputStream);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                inputStream.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

/*
 * Adapts an AnimatedDrawable to the resource holder contract: it reports the drawable's class,
 * estimates its memory and releases its frames on recycle. Size and release both go through the
 * drawable's shared FrameLoader.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapDrawableResource extends DrawableHolder<AnimatedDrawable> {
    public BitmapDrawableResource(AnimatedDrawable animatedDrawable) {
        super(animatedDrawable);
    }

    @Override
    public Class<AnimatedDrawable> getResourceClass() {
        return AnimatedDrawable.class;
    }

    @Override
    public int getSize() {
        FrameLoader frameLoader = ((AnimatedDrawable) this.drawable).state.frameLoader;
        // The size is the decoder's own byte count plus BitmapSizes' estimate for one bitmap with
        // the first frame's width, height and config.
        return frameLoader.decoder.getByteSize() + BitmapSizes.getByteSize(frameLoader.getFirstFrame().getWidth(), frameLoader.getFirstFrame().getHeight(), frameLoader.getFirstFrame().getConfig());
    }

    @Override
    public void prepare() {
        ((AnimatedDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle() {
        ((AnimatedDrawable) this.drawable).stop();
        // Playback is stopped first, then the loader is torn down: the first frame goes back to
        // the bitmap pool, each outstanding frame request is cleared through the request manager,
        // and the decoder is cleared. Each field is nulled after release, so a second recycle
        // skips frames already handed back.
        AnimatedDrawable animatedDrawable = (AnimatedDrawable) this.drawable;
        animatedDrawable.recycled = true;
        FrameLoader frameLoader = animatedDrawable.state.frameLoader;
        frameLoader.callbacks.clear();
        Bitmap bitmap = frameLoader.firstFrame;
        if (bitmap != null) {
            frameLoader.bitmapPool.put(bitmap);
            frameLoader.firstFrame = null;
        }
        frameLoader.running = false;
        FrameLoader.Frame current = frameLoader.current;
        if (current != null) {
            frameLoader.requestManager.clear(current);
            frameLoader.current = null;
        }
        FrameLoader.Frame next = frameLoader.next;
        if (next != null) {
            frameLoader.requestManager.clear(next);
            frameLoader.next = null;
        }
        FrameLoader.Frame pending = frameLoader.pending;
        if (pending != null) {
            frameLoader.requestManager.clear(pending);
            frameLoader.pending = null;
        }
        frameLoader.decoder.clear();
        frameLoader.cleared = true;
    }
}

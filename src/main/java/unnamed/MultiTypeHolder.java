/*
 * Holds three untyped slots whose meaning depends on kind. As a transcoder, it routes bitmap
 * drawables to the transcoder in second and animated ones to the one in third. As an encoder, it
 * picks an encoder from the map in first by the object's exact class. Kind 1 holds an application
 * and scheduler provider for createTask, and kind 4 holds counter entries that clone deeply. Every
 * slot is cast on use, so callers must call only the methods that match what they filled.
 */
package unnamed;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MultiTypeHolder implements Transcoder {
    public final int kind;
    public Object first;
    public Object second;
    public final Object third;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Kind 4 copies the first entry and each listed entry, so the copy shares no counter
        // objects with this one. Its second slot is rebuilt from the copied first, not from this
        // second. Other kinds use the default clone.
        switch (this.kind) {
            case 4:
                MultiTypeHolder holder = new MultiTypeHolder(((CounterEntry) this.first).clone());
                for (CounterEntry counterEntry : (List<CounterEntry>) this.third) {
                    ((List) holder.third).add(counterEntry.clone());
                }
                return holder;
            default:
                return super.clone();
        }
    }



    public MultiTypeHolder(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public TypedProvider transcode(TypedProvider typedProvider, TranscodeOptions transcodeOptions) {
        Drawable item = (Drawable) typedProvider.get();
        if (item instanceof BitmapDrawable) {
            // The bitmap is combined with the value in first and handed to the second-slot
            // transcoder; a drawable of any other type gives null.
            return ((Transcoder) this.second).transcode(ge.e(((BitmapDrawable) item).getBitmap(), (ee) this.first), transcodeOptions);
        }
        if (item instanceof AnimatedDrawable) {
            return ((Transcoder) this.third).transcode(typedProvider, transcodeOptions);
        }
        return null;
    }

    public co createTask(String determinisiticUUID) {
        // Yields the empty completable when the application check fails, so nothing is scheduled.
        if (isAppInitialized()) {
            return new ho(new CallbackDispatcher(this, determinisiticUUID, 2));
        }
        return EmptyCompletable.INSTANCE;
    }

    public boolean isAppInitialized() {
        try {
            b72.f((Application) this.first);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }


    public MultiTypeHolder(Application application, SchedulerProvider2 schedulerProvider2, WorkerProviderFactory workerProviderFactory) {
        this.kind = 1;
        d80.l(application, "application");
        d80.l(schedulerProvider2, "schedulerProvider");
        this.first = application;
        this.second = schedulerProvider2;
        this.third = workerProviderFactory;
    }

    public void encode(Object obj, OutputStream outputStream) throws IOException {
        d33 encoderContext = new d33(outputStream, (Map) this.first, (Map) this.second, (FallbackEncoder) this.third);
        // Lookup is by exact runtime class, so a subclass without its own entry gets the
        // EncodingException. A null object writes nothing.
        if (obj != null) {
            s70 objectEncoder = (FallbackEncoder) ((Map) this.first).get(obj.getClass());
            if (objectEncoder != null) {
                objectEncoder.a(obj, encoderContext);
                return;
            }
            throw new EncodingException("No encoder for " + obj.getClass());
        }
    }

    public MultiTypeHolder() {
        this.kind = 4;
        this.first = new CounterEntry("", 0L, null);
        this.second = new CounterEntry("", 0L, null);
        this.third = new ArrayList<>();
    }

    public MultiTypeHolder(CounterEntry counterEntry) {
        this.kind = 4;
        this.first = counterEntry;
        // first and second start equal but independent, since second is a clone.
        this.second = counterEntry.clone();
        this.third = new ArrayList<>();
    }
}

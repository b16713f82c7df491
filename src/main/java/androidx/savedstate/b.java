/*
 * Restores and saves a SavedStateRegistry for its owner. a(Bundle) must run while the owner's
 * lifecycle is still INITIALIZED, and throws otherwise: it adds a Recreator observer, takes the
 * registry's sub-bundle from the incoming bundle, adds a SavedStateRegistry$1 observer and marks
 * the registry restored. b(Bundle) later writes the registry's state back under the same key.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

import java.util.Map;
import java.util.Objects;

import unnamed.IterableEntryMap;
import unnamed.RegistryOwner;

public final class b {
    public final RegistryOwner a;
    public final SavedStateRegistry b = new SavedStateRegistry();

    public b(RegistryOwner owner) {
        this.a = owner;
    }

    public void a(Bundle bundle) {
        Lifecycle lifecycle = this.a.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(new Recreator(this.a));
            SavedStateRegistry savedStateRegistry = this.b;
            // Flag c makes a second restore throw instead of overwriting the state already
            // restored.
            if (!savedStateRegistry.c) {
                if (bundle != null) {
                    savedStateRegistry.b = bundle.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
                }
                lifecycle.addObserver(new SavedStateRegistry$1(savedStateRegistry));
                savedStateRegistry.c = true;
                return;
            }
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
    }

    public void b(Bundle bundle) {
        SavedStateRegistry savedStateRegistry = this.b;
        Objects.requireNonNull(savedStateRegistry);
        Bundle components = new Bundle();
        Bundle restoredState = savedStateRegistry.b;
        if (restoredState != null) {
            // Restored entries go in first, so a provider saving under the same key replaces them.
            components.putAll(restoredState);
        }
        IterableEntryMap.EntryIterator iterator = savedStateRegistry.a.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((SavedStateRegistry.SavedStateProvider) entry.getValue()).saveState());
        }
        bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}

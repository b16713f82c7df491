/*
 * Collects per-index observations for one named metric and turns them into a protobuf sample.
 * record folds each sample into two BitSets of flags, a map of the largest duration per index and
 * a map of timestamp lists per index, dividing durations and timestamps by 1000. buildProto copies
 * all of that into a ProtoSample holding a ProtoAggregate, with the index acting as the key shared
 * by every collection. Fresh instances start enabled with empty collections, while restored ones
 * start disabled and carry their stored extras.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MetricsAccumulator {
    public final MetricsOwner owner;

    public String name;

    /**
     * Written into the built sample; the restoring constructor leaves it false.
     */
    public boolean enabled;

    /**
     * Bit n holds the last flagged value seen for index n; otherFlagBits does the same for the
     * enabled value.
     */
    public BitSet flagBits;

    public BitSet otherFlagBits;

    /**
     * Largest duration per index, already divided by 1000.
     */
    public Map<Integer, Long> durations;

    /**
     * Timestamps per index, divided by 1000, kept in arrival order until buildProto sorts them.
     */
    public Map<Integer, List<Long>> timestampLists;

    /**
     * Set only by the restoring constructor; while null, the built sample gets no extras.
     */
    public ProtoAggregate extras;

    public MetricsAccumulator(MetricsOwner metrics, String name) {
        this.owner = metrics;
        this.name = name;
        this.enabled = true;
        this.flagBits = new BitSet();
        this.otherFlagBits = new BitSet();
        this.durations = new CompatMap<>();
        this.timestampLists = new CompatMap<>();
    }

    /**
     * Rebuilds an accumulator from stored values. Each entry of the extreme map becomes a
     * one-element timestamp list under the same key, so later record calls can extend it. That map
     * must be both a CompatMap and a MapLookup, or the casts fail.
     */
    public MetricsAccumulator(MetricsOwner metrics, String name, ProtoAggregate metrics_extras, BitSet metrics_flags, BitSet metrics_otherFlags, Map metrics_durations, Map metrics_extreme) {
        this.owner = metrics;
        this.name = name;
        this.flagBits = metrics_flags;
        this.otherFlagBits = metrics_otherFlags;
        this.durations = metrics_durations;
        this.timestampLists = new CompatMap<>();
        for (Integer key : (Iterable<Integer>) ((CompatMap) metrics_extreme).keySet()) {
            ArrayList<Long> timestamps = new ArrayList<>();
            timestamps.add((Long) ((MapLookup) metrics_extreme).get(key));
            this.timestampLists.put(key, timestamps);
        }
        this.enabled = false;
        this.extras = metrics_extras;
    }

    /**
     * Sets index, enabled and optional extras first, then builds an aggregate with both flag
     * lists, the duration counters and the timestamp lists, and attaches it last.
     */
    public final ProtoSample buildProto(int index) {
        ProtoBuilder sampleBuilder = ProtoSample.newBuilder();
        // A builder that was already built copies its message before the next change
        if (sampleBuilder.isBuilt) {
            sampleBuilder.copyOnWriteInternal();
            sampleBuilder.isBuilt = false;
        }
        ProtoSample.setIndex((ProtoSample) sampleBuilder.instance, index);
        boolean enabled = this.enabled;
        if (sampleBuilder.isBuilt) {
            sampleBuilder.copyOnWriteInternal();
            sampleBuilder.isBuilt = false;
        }
        ProtoSample.setEnabled((ProtoSample) sampleBuilder.instance, enabled);
        ProtoAggregate extras = this.extras;
        if (extras != null) {
            if (sampleBuilder.isBuilt) {
                sampleBuilder.copyOnWriteInternal();
                sampleBuilder.isBuilt = false;
            }
            ProtoSample.setExtras((ProtoSample) sampleBuilder.instance, extras);
        }
        ProtoBuilder builder = ProtoAggregate.newBuilder();
        List<Long> flags = ProtoUtil.toLongList(this.flagBits);
        if (builder.isBuilt) {
            builder.copyOnWriteInternal();
            builder.isBuilt = false;
        }
        ProtoAggregate.setFlags((ProtoAggregate) builder.instance, flags);
        List<Long> otherFlags = ProtoUtil.toLongList(this.otherFlagBits);
        if (builder.isBuilt) {
            builder.copyOnWriteInternal();
            builder.isBuilt = false;
        }
        ProtoAggregate.setOtherFlags((ProtoAggregate) builder.instance, otherFlags);

        // Set durations if available
        if (this.durations != null) {
            List<ProtoCounter> counterList = new ArrayList<>(this.durations.size());
            for (Integer key : this.durations.keySet()) {
                int intKey = key;
                Long val = this.durations.get(intKey);
                // Keys mapped to null are skipped, so the counter list can be shorter than the
                // map.
                if (val != null) {
                    ProtoBuilder curr = ProtoCounter.newBuilder();
                    if (curr.isBuilt) {
                        curr.copyOnWriteInternal();
                        curr.isBuilt = false;
                    }
                    ProtoCounter.setKey((ProtoCounter) curr.instance, intKey);
                    long longVal = val;
                    if (curr.isBuilt) {
                        curr.copyOnWriteInternal();
                        curr.isBuilt = false;
                    }
                    ProtoCounter.setValue((ProtoCounter) curr.instance, longVal);
                    counterList.add((ProtoCounter) curr.build());
                }
            }
            if (builder.isBuilt) {
                builder.copyOnWriteInternal();
                builder.isBuilt = false;
            }
            // When durations is null the aggregate gets no durations at all, whereas a null
            // timestamp map becomes an empty list.
            ProtoAggregate.setDurations((ProtoAggregate) builder.instance, counterList);
        }

        // Set timestamp lists
        List<ProtoTimestampList> timestampList = null;
        if (this.timestampLists == null) {
            timestampList = Collections.emptyList();
        } else {
            timestampList = new ArrayList<>(this.timestampLists.size());
            for (Integer key : this.timestampLists.keySet()) {
                ProtoBuilder curr = ProtoTimestampList.newBuilder();
                int intKey = key;
                if (curr.isBuilt) {
                    curr.copyOnWriteInternal();
                    curr.isBuilt = false;
                }
                ProtoTimestampList.setKey((ProtoTimestampList) curr.instance, intKey);
                List<Long> timestamps = this.timestampLists.get(key);
                if (timestamps != null) {
                    // Sorts the stored list in place, so the accumulator's own order changes too:
                    // [30, 10, 20] is both sent and kept as [10, 20, 30].
                    Collections.sort(timestamps);
                    if (curr.isBuilt) {
                        curr.copyOnWriteInternal();
                        curr.isBuilt = false;
                    }
                    ProtoTimestampList.setTimestamps((ProtoTimestampList) curr.instance, timestamps);
                }
                // An index whose list is null still yields an entry carrying only its key.
                timestampList.add((ProtoTimestampList) curr.build());
            }
        }
        if (builder.isBuilt) {
            builder.copyOnWriteInternal();
            builder.isBuilt = false;
        }
        ProtoAggregate.setTimestampLists((ProtoAggregate) builder.instance, timestampList);

        if (sampleBuilder.isBuilt) {
            sampleBuilder.copyOnWriteInternal();
            sampleBuilder.isBuilt = false;
        }
        ProtoSample.setAggregate((ProtoSample) sampleBuilder.instance, (ProtoAggregate) builder.build());
        return (ProtoSample) sampleBuilder.build();
    }

    /**
     * Folds one sample into the collections. Each of the four parts is optional, and a null part
     * leaves its collection untouched.
     */
    public final void record(final Sample sample) {
        final int index = sample.getIndex();

        if (sample.enabled != null) {
            boolean enabled = sample.enabled;
            this.otherFlagBits.set(index, enabled);
        }

        if (sample.flagged != null) {
            boolean flag = sample.flagged;
            this.flagBits.set(index, flag);
        }

        if (sample.duration != null) {
            Long currentMax = this.durations.get(index);
            // Integer division truncates: 2500 becomes 2. A later 1999 becomes 1 and is not kept,
            // since it is not larger.
            long duration = sample.duration / 1000L;
            if (currentMax == null || duration > currentMax) {
                this.durations.put(index, duration);
            }
        }

        if (sample.timestamp != null) {
            List<Long> timestamps = this.timestampLists.get(index);
            if (timestamps == null) {
                timestamps = new ArrayList<>();
                this.timestampLists.put(index, timestamps);
            }

            // A reset sample drops the index's earlier timestamps before the new one is added.
            if (sample.isReset()) {
                timestamps.clear();
            }

            ThreadGuard.check();
            // With sampling on, a forced reset also clears the list; with sampling off it has no
            // effect here.
            if (owner.core.config.getFlag(this.name, ConfigKeys.SAMPLING_ENABLED) && sample.isForcedReset()) {
                timestamps.clear();
            }

            ThreadGuard.check();
            boolean samplingEnabled = owner.core.config.getFlag(this.name, ConfigKeys.SAMPLING_ENABLED);
            // With sampling on, a value already present is not added again: raw 5000 and 5400 both
            // give 5 and leave one entry. Otherwise every timestamp is appended, duplicates
            // included.
            if (samplingEnabled) {
                Long rawTimestamp = sample.timestamp / 1000L;
                if (!timestamps.contains(rawTimestamp)) {
                    timestamps.add(rawTimestamp);
                }
            } else {
                timestamps.add(sample.timestamp / 1000L);
            }
        }

    }
}

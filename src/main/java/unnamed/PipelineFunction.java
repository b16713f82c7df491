/*
 * Converts an input into a reactive pipeline, and kind chooses between two builds. Kind 0 turns a
 * playback state into a stream that ticks every 200 ms from the current position. That stream
 * stops at the duration or when the manager's filtered playback events fire, and each step is
 * mapped for progress. Any other kind takes a list of logs and maps and observes it through worker
 * helpers. It then removes those logs from the store and pushes again with the threshold lowered
 * by one.
 */
package unnamed;

import android.os.SystemClock;
import android.support.v4.media.session.PlaybackStateCompat;

import com.dorvalin.freshcaller.home.recentcalls.callrecording.client.CallRecordingConnectionManager;
import com.dorvalin.freshcaller.util.log.PushLogWorker;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PipelineFunction implements Converter {
	public final int kind;
	public final Object owner;
	public final int threshold;

	public PipelineFunction(Object owner, int threshold, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.threshold = threshold;
	}

	@Override
	public final Object convert(Object param) {
		switch (kind) {
			case 0: {
				CallRecordingConnectionManager manager = (CallRecordingConnectionManager) owner;
				int duration = threshold;
				PlaybackStateCompat state = (PlaybackStateCompat) param;
				long position = state.m;
				// Extrapolates the position as m plus the time passed since s on the same clock.
				// For example, m = 1000 with s taken 500 ms ago gives 1500.
				long elapsed = SystemClock.elapsedRealtime() - state.s + position;
				// Start again from zero once the end has been reached
				long start = elapsed >= duration ? 0L : elapsed;
				EventStream events = manager.playbackEvents;
				SharedFunctions filter = SharedFunctions.PLAYBACK_FILTER;
				Objects.requireNonNull(events);
				FilteredStream stopSignal = new FilteredStream<>(events, filter);
				TimeUnit unit = TimeUnit.MILLISECONDS;
				TaskScheduler scheduler = SchedulerProvider.DEFAULT;
				Objects.requireNonNull(unit, "unit is null");
				Objects.requireNonNull(scheduler, "scheduler is null");
				// Delay and period are both 200 ms, and Math.max keeps each non-negative.
				IntervalStream ticks = new IntervalStream(Math.max(0L, 200L), Math.max(0L, 200L), unit, scheduler);
				Long seed = start;
				StepAccumulator accumulator = new StepAccumulator(200L);
				Objects.requireNonNull(seed, "seed is null");
				FunctionUtils.ConstantSupplier seedSupplier = new FunctionUtils.ConstantSupplier<>(seed);
				ScanStream progress = new ScanStream<>(ticks, seedSupplier, accumulator);
				LimitPredicate limit = new LimitPredicate(duration);
				Stream limited = new TakeWhileStream<>(progress, limit).until(stopSignal);
				ProgressMapper mapper = new ProgressMapper(duration);
				return new MappedStream<>(limited, mapper);
			}
			
			default: {
				PushLogWorker worker = (PushLogWorker) owner;
				int remaining = threshold;
				List logs = (List) param;
				ListCallable source = new ListCallable(logs, 1);
				WorkerFunction mapper = new WorkerFunction(worker, 16);
				MappedTask mapped = new MappedTask<>(source, mapper);
				WorkerConsumer consumer = new WorkerConsumer(worker, 20);
				// The store removal and the next push run only after the observed task, with
				// threshold minus one passed on.
				return new ObservedTask<>(mapped, consumer).handle(new ListFunction(logs, 5)).then(worker.logStore().remove(logs)).then(worker.pushLogs(remaining - 1));
			}
		}
	}
}

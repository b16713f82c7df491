/*
 * Abstract base type that is at once a Flowable source and a subscriber to an upstream Flowable.
 */
package unnamed;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;

public abstract class AbstractFlowableProcessor<T> extends Flowable<T> implements Subscriber, FlowableSubscriber<T> {

}

/*
 * Routes two kinds of asynchronous results into an AvailableAgentsSheet, chosen by a selector
 * fixed at construction. Selector 0 treats the data as an AgentStatusEvent and passes it to the
 * sheet's main-thread scheduler inside an AvailableAgentsAction. Any other selector treats the
 * data as a CallSwitchResult and switches the sheet among four views that are shown one at a time:
 * loading, empty, error and the agents list. Each view is looked up again from the sheet's root
 * view for every change, so the sheet must still have a view when a CallSwitchResult arrives.
 */
package unnamed;

import android.view.View;

import com.dorvalin.freshcaller.R;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

/**
 * One instance serves one selector value; it reads the sheet's scheduler, adapter and views but
 * keeps no state of its own beyond the two final fields.
 */
public final class AvailableAgentsListener implements ResultListener {
   /**
    * 0 picks the agent-status path; every other value, not only 1, picks the CallSwitchResult
    * path.
    */
   public final int selector;
    public final AvailableAgentsSheet fragment;

    public AvailableAgentsListener(AvailableAgentsSheet fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object data) {
            View stateView;
            View rootView;
            switch (this.selector) {
                case 0:
                    AvailableAgentsSheet sheet = this.fragment;
                    // Data of another type fails this cast with ClassCastException before anything
                    // is scheduled.
                    AgentStatusEvent event = (AgentStatusEvent) data;
                    Intrinsics.checkNotNullParameter(sheet, "this$0");
                    // The event is not handled here: it is wrapped with the sheet and handed to
                    // the scheduler returned by mainThread().
                    sheet.schedulerProvider.mainThread().schedule(new AvailableAgentsAction(sheet, event, 0));
                    break;
                default:
                    AvailableAgentsSheet host = this.fragment;
                    CallSwitchResult result = (CallSwitchResult) data;
                    Intrinsics.checkNotNullParameter(host, "this$0");
                    // A SuccessResult carries no list on this path; it puts the sheet into the
                    // loading state, with loading shown (0 is View.VISIBLE) and empty and error
                    // hidden (8 is View.GONE).
                    if (result instanceof CallSwitchResult.SuccessResult) {
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.loadingAvailableAgentState);
                        }

                        // When getView() returns null, stateView stays null and this check throws
                        // instead of silently skipping. The same lookup-then-check pattern repeats
                        // before every visibility change below.
                        Intrinsics.checkNotNullExpressionValue(stateView, "loadingAvailableAgentState");
                        stateView.setVisibility(0);
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.emptyAvailableAgentsState);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "emptyAvailableAgentsState");
                        stateView.setVisibility(8);
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.errorAvailableAgentsState);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "errorAvailableAgentsState");
                        stateView.setVisibility(8);
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.availableAgentsListView);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "availableAgentsListView");
                        // The list gets 4, View.INVISIBLE, rather than GONE, so it keeps its
                        // layout space while loading; every other branch hides it with GONE.
                        stateView.setVisibility(4);
                    } else if (result instanceof CallSwitchResult.ErrorResult) {
                        Timber.i("Available Agents api success");
                        androidx.recyclerview.widget.s adapter = host.availableAgentAdapter;
                        CallSwitchResult.ErrorResult success = (CallSwitchResult.ErrorResult) result;
                        // Data that is not a List throws ClassCastException here.
                        List agents = (List) success.data;
                        // The adapter gets the list before the empty check, so an empty list is
                        // passed on as well and the list view is then hidden.
                        adapter.d.b(agents);
                        // Zero agents shows only emptyAvailableAgentsState; error, list and
                        // loading are all set to GONE.
                        if (((List) success.data).isEmpty()) {
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.emptyAvailableAgentsState);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "emptyAvailableAgentsState");
                            stateView.setVisibility(0);
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.errorAvailableAgentsState);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "errorAvailableAgentsState");
                            stateView.setVisibility(8);
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.availableAgentsListView);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "availableAgentsListView");
                            stateView.setVisibility(8);
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.loadingAvailableAgentState);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "loadingAvailableAgentState");
                            stateView.setVisibility(8);
                        } else {
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.availableAgentsListView);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "availableAgentsListView");
                            stateView.setVisibility(0);
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.emptyAvailableAgentsState);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "emptyAvailableAgentsState");
                            stateView.setVisibility(8);
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.errorAvailableAgentsState);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "errorAvailableAgentsState");
                            stateView.setVisibility(8);
                            rootView = host.getView();
                            if (rootView == null) {
                                stateView = null;
                            } else {
                                stateView = rootView.findViewById(R.id.loadingAvailableAgentState);
                            }

                            Intrinsics.checkNotNullExpressionValue(stateView, "loadingAvailableAgentState");
                            stateView.setVisibility(8);
                        }
                    } else if (result instanceof CallSwitchResult.FailureResult) {
                        CallSwitchResult.FailureResult failure = (CallSwitchResult.FailureResult) result;
                        Timber.e(failure.throwable, "Available Agent failed");
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.errorAvailableAgentsState);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "errorAvailableAgentsState");
                        stateView.setVisibility(0);
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.emptyAvailableAgentsState);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "emptyAvailableAgentsState");
                        stateView.setVisibility(8);
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.availableAgentsListView);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "availableAgentsListView");
                        stateView.setVisibility(8);
                        rootView = host.getView();
                        if (rootView == null) {
                            stateView = null;
                        } else {
                            stateView = rootView.findViewById(R.id.loadingAvailableAgentState);
                        }

                        Intrinsics.checkNotNullExpressionValue(stateView, "loadingAvailableAgentState");
                        stateView.setVisibility(8);
                    }
            }
    }
}

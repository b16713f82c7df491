/*
 * Task that removes the registration stored under key from a RequirementContext and reports the
 * outcome through its TaskResultSource; the constant 4 is passed to TaskBase.
 */
package unnamed;

public final class UnregisterListenerTask extends TaskBase<Boolean> {
    public final ListenerHandleKey<?> key;

    public UnregisterListenerTask(ListenerHandleKey<?> apiKey, TaskResultSource<Boolean> taskCompletionSource) {
        super(4, taskCompletionSource);
        this.key = apiKey;
    }

    @Override
    public final ApiFeature[] getRequiredFeatures(RequirementContext<?> requirementContext) {
        // With no registration for key, no features are reported, and isSatisfied below answers
        // false.
        if ((Registration) requirementContext.registrations.get(this.key) != null) {
            throw null;
        }
        return null;
    }

    @Override
    public final boolean isSatisfied(RequirementContext<?> requirementContext) {
        if ((Registration) requirementContext.registrations.get(this.key) != null) {
            throw null;
        }
        return false;
    }

    @Override
    public final void notifyFailure(Unregistration listener, boolean z) {
    }

    @Override
    public final void unregister(RequirementContext<?> requirementContext) {
        // remove both looks up and deletes the entry; finding none completes the task with FALSE.
        if (((Registration) requirementContext.registrations.remove(this.key)) == null) {
            this.resultSource.setResult(Boolean.FALSE);
        } else {
            throw null;
        }
    }
}

/*
 * Base for tasks that name the API features they require and say whether a context satisfies them.
 */
package unnamed;

public abstract class RequirementTask extends RequirementBase {

    public RequirementTask(int arg1) {
        super(arg1);
    }

    public abstract ApiFeature[] getRequiredFeatures(RequirementContext<?> arg1);

    public abstract boolean isSatisfied(RequirementContext<?> arg1);
}

/*
 * One function used as a step in the login chain, with two behaviours selected by which
 * constructor made it. The branch 0 step receives a Boolean saying whether integrity can be
 * checked. If it is true, the step verifies the two login strings through the repository and then
 * chains a branch 1 step. If it is false, it emits CANNOT_VERIFY paired with the login data. The
 * branch 1 step ignores its input. It either emits SECURE at once or runs the integrity checker,
 * falls back to CANNOT_VERIFY on error, and maps the status through a ResultMapper that holds the
 * login data.
 */
package unnamed;

import java.util.Objects;
import timber.log.Timber;

public final class IntegrityCheckStep implements Converter {
    public final DataPair loginData;
    public final LoginViewModel presenter;
    public final Long lastCheck;
    public final long checkWindowMillis;
    public final int branch;

    @Override
    public final Object apply(Object obj) {
        // CANNOT_VERIFY is the status used when the check cannot run or when the checker fails.
        DeviceIntegrityStatus deviceIntegrityStatus = DeviceIntegrityStatus.CANNOT_VERIFY;
        switch (this.branch) {
            case 0:
                {
                    LoginViewModel presenter = this.presenter;
                    DataPair loginData = this.loginData;
                    Long lastCheck = this.lastCheck;
                    long checkWindowMillis = this.checkWindowMillis;
                    // Unboxing happens in the if below, so a null input throws
                    // NullPointerException.
                    Boolean canCheckIntegrity = (Boolean) obj;
                    AsyncValue result;
                    if (canCheckIntegrity) {
                        AsyncValue verification = presenter.repository.verify((String) loginData.first, (String) loginData.second);
                        // The argument order picks the second constructor, so this step runs
                        // branch 1 once verification emits.
                        IntegrityCheckStep next = new IntegrityCheckStep(lastCheck, checkWindowMillis, presenter, loginData);
                        // A null from verify fails here, before it can be wrapped in the chain.
                        Objects.requireNonNull(verification);
                        result = new FlatMappedValue<>(verification, next);
                    } else {
                        DataPair outcome = new DataPair<>(deviceIntegrityStatus, loginData);
                        result = new ConstantValue(outcome, 1);
                    }
                    return result;
                }
            default:
                {
                    Long lastCheck = this.lastCheck;
                    long checkWindowMillis = this.checkWindowMillis;
                    LoginViewModel presenter = this.presenter;
                    DataPair loginData = this.loginData;
                    AsyncValue result;
                    // The check is skipped only when both tests hold, and unboxing throws if
                    // lastCheck is null. For example, lastCheck 0 with a window of 5 skips and
                    // emits SECURE, while a window of 8 or a lastCheck of -1 runs the check.
                    if (lastCheck >= 0L && checkWindowMillis <= 7L) {
                        Timber.d("Integrity check recently performed! Skipping...");
                        DeviceIntegrityStatus secure = DeviceIntegrityStatus.SECURE;
                        DataPair outcome = new DataPair<>(secure, loginData);
                        result = new ConstantValue(outcome, 1);
                    } else {
                        Timber.d("Performing device integrity check...");
                        IntegrityChecker checker = presenter.integrityChecker;
                        if (checker == null) {
                            // If throwUninitialized ever returns, the throw null below still ends
                            // this path with a NullPointerException.
                            SharedUtils.throwUninitialized("integrityChecker");
                            throw null;
                        }
                        AsyncValue check = checker.check(presenter.requestData);
                        // The check result is flat-mapped through LoginViewModelStep, and
                        // LoginViewModelAction observes the flat-mapped result before the fallback
                        // is applied.
                        LoginViewModelStep step = new LoginViewModelStep(presenter, 3);
                        FlatMappedValue flatMapped = new FlatMappedValue<>(check, step);
                        LoginViewModelAction action = new LoginViewModelAction(presenter, 1);
                        // Falls back to CANNOT_VERIFY when the check fails.
                        AsyncValue withFallback = new ObservedValue<>(flatMapped, action).onErrorReturnValue(deviceIntegrityStatus);
                        // The ResultMapper holding loginData receives the status, whether real or
                        // the fallback.
                        ResultMapper mapper = new ResultMapper(loginData, 17);
                        result = new MappedValue<>(withFallback, mapper);
                    }
                    return result;
                }
        }
    }

    /**
     * Selects branch 0, where apply expects a Boolean input.
     */
    public IntegrityCheckStep(LoginViewModel presenter, DataPair loginData, Long lastCheck, long checkWindowMillis) {
        this.branch = 0;
        this.presenter = presenter;
        this.loginData = loginData;
        this.lastCheck = lastCheck;
        this.checkWindowMillis = checkWindowMillis;
    }

    /**
     * Selects branch 1. Overload resolution by the parameter types decides the branch, so
     * reordering arguments changes the behaviour.
     */
    public IntegrityCheckStep(Long lastCheck, long checkWindowMillis, LoginViewModel presenter, DataPair loginData) {
        this.branch = 1;
        this.lastCheck = lastCheck;
        this.checkWindowMillis = checkWindowMillis;
        this.presenter = presenter;
        this.loginData = loginData;
    }
}

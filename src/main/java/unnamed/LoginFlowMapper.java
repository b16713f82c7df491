/*
 * Serves as four unrelated converters for the login view model, and kind, fixed at construction,
 * picks which one apply runs. Kind 0 starts an integrity check using how long ago the last check
 * ran. Kind 1 loads the account and chains login steps, seeded with the current login result. Kind
 * 2 turns a user into a restriction flag. Any other kind marks the integrity check and then passes
 * the outcome on.
 */
package unnamed;

import com.dorvalin.freshcaller.backend.model.Role;
import com.dorvalin.freshcaller.backend.model.User;

import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public final class LoginFlowMapper implements Converter {

  public final LoginViewModel owner;

  public final int kind;

  public LoginFlowMapper(LoginViewModel owner, int kind) {

    this.kind = kind;

    this.owner = owner;

  }

  @Override
  public final Object apply(Object input) {

    switch(this.kind) {

      case 0:{

        LoginData loginData = (LoginData) input;

        // blockingGet holds the calling thread until the stored time has been read.
        Long lastCheck = (Long) owner.integrityPreferences.lastCheckTime().blockingGet();

        long currentTimeMillis = System.currentTimeMillis();

        // TimeUnit truncates to whole days. For example, 36 hours' worth of milliseconds gives 1.
        long daysSinceCheck = TimeUnit.DAYS.convert(currentTimeMillis - lastCheck.longValue(), TimeUnit.MILLISECONDS);

        IntegrityChecker integrityChecker = owner.integrityChecker;

        Observable3 check = integrityChecker.check(owner.appContext);

        IntegrityResultHandler handler = new IntegrityResultHandler(owner, loginData, lastCheck, daysSinceCheck);

        return new FlatMapStep<>(check, handler).toFlowable();

      }

      case 1:{

        LoginData loginData = (LoginData) input;

        Observable3 account = owner.accountRepository.loadAccount();

        LoginDataFunction loginDataFunction = new LoginDataFunction(loginData, 12);

        MapStep mapped = new MapStep<>(account, loginDataFunction);

        LoginStepFunction loginStep = new LoginStepFunction(owner, 1);

        FlatMapStep flatMapped = new FlatMapStep<>(mapped, loginStep);

        ResultOperator resultOperator = new ResultOperator(owner, 16);

        Observable3 chain = new FlatMapStep<>(flatMapped, resultOperator);

        Result currentResult = (Result) owner.loginResult.currentValue();

        FlowableStream stream = chain.toFlowable();

        // Starts the stream from the current result when one is present.
        Object initialResult = currentResult.hasValue() ? currentResult.getValue() : null;

        return stream.compose(new ResultOperator(initialResult, 0));

      }

      case 2:{

        User user = (User) input;

        Object hasFeature = owner.accountRepository.hasFeature(Feature.RESTRICT_CALL_LOGS).blockingGet();

        // True only when the account has the RESTRICT_CALL_LOGS feature and the user's role name
        // is AGENT. The feature lookup blocks until it resolves.
        return ((Boolean) hasFeature).booleanValue() && user.role.name == Role.Name.AGENT;

      }

      default:{

        CheckOutcome outcome = (CheckOutcome) input;

        Timber.d("Integrity check timestamp marked...");

        // markIntegrityCheck(false) is called first, and its result is chained through then to an
        // OutcomeFunction holding the outcome.
        return owner.integrityPreferences.markIntegrityCheck(false).then(new OutcomeFunction(outcome, 3));

      }
    }
  }
}

/*
 * Serves HomeFragmentViewModel through two entry points: g, which takes a value and returns
 * nothing, and d, which returns a value. Each instance holds one view model and a case number, and
 * the same caseParam selects the branch in both methods, with unmatched numbers going to each
 * method's else branch. The g branches update the view model's state or post to its events, while
 * the d branches compute values or build reactive chains from its stores and repositories. Case 1
 * of d relies on case 5 to choose the default number.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.Agent
import com.dorvalin.freshcaller.backend.model.Number
import com.dorvalin.freshcaller.backend.model.Role
import com.dorvalin.freshcaller.home.recentcalls.HomeFragmentViewModel
import timber.log.Timber

class HomeViewModelDispatcher(val captured: HomeFragmentViewModel, val caseParam: Int) : br<Any?>, xh0<Any?, Any?> {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun g(o: Any?) {
        when (caseParam) {
            0 -> {
                val m = captured
                val f = o as HomeFragmentViewModel.ViewEvent.ScreenOpen
                // With no numbers and no default data, a NoNumbersPresentException failure emits
                // an empty built Number with an empty list, and any other state reloads numbers;
                // when numbers exist but the default result has no data, nothing is emitted.
                if (m.numbers.isEmpty() && !m.defaultNumberResult.d()!!.hasData()) {
                    val result = m.defaultNumberResult.d()
                    if (result is Resource.Failure &&
                        result.throwable is HomeFragmentViewModel.NoNumbersPresentException) {
                        m.numbersEvent.j(
                            Pair(
                                Number.Builder::class.java.newInstance().build(),
                                emptyList<Any>()
                            )
                        )
                    } else {
                        m.loadNumbers()
                    }
                } else m.defaultNumberResult.d()?.getDataOrNull()?.let {
                    m.numbersEvent.j(
                        Pair(
                            it,
                            m.numbers
                        )
                    )
                }
            }
            1 -> {
                val m = captured
                val b = o as Boolean

                m.isActive = b
            }
            else -> {
                val m = captured
                val s = o as String

                // Any other case posts the string paired with true to callEvent.
                m.callEvent.j(Pair(s, true))
            }
        }
    }

    override fun  d(o: Any?): Any? {
        when (caseParam){
            0 -> {
                val m = captured
                val role = o as Role

                // The new flag is true only for an agent on an account with RESTRICT_CALL_LOGS; it
                // is stored before the comparison, so a previous null with a new false still
                // returns true.
                val x = m.settingsStore.isCallLogsRestricted().d() as Boolean?
                val y = m.accountRepository.hasFeature(Feature.RESTRICT_CALL_LOGS).d() && role.name == Role.Name.AGENT

                m.settingsStore.setCallLogsRestricted(y).l()

                Timber.d("!!!!! Previous restriction value :$x, New value :$y")
                return x != y
            }
            1 -> {
                val m = captured
                val d = o as HomeFragmentViewModel.ViewEvent.Logout

                // Numbers are fetched on the io scheduler, mapped with mapper case 3, and then
                // passed to case 5 of this class, which picks the default number.
                val numbers = xq1(
                    mq1(
                        m.numberRepository.fetchNumbers().t(m.schedulerProvider.io()),
                        HomeViewModelMapper(m, 3)
                    ),
                    HomeViewModelDispatcher(m, 5)
                )
                // The !! requires a default result to exist; its value goes to
                // RxCallbackDispatcher case 0 only when it has data, and null is passed otherwise.
                val result = m.defaultNumberResult.d()!!
                return numbers
                    .u()
                    .j(
                        RxCallbackDispatcher(
                            if (result.hasData()) result.value() else null,
                            0
                        )
                    ).j(m.networkManager.flowableTransformer())
            }
            2 -> {
                val m = captured
                val b = o as Boolean

                // Both flags are set on every call, so the first call decides: true input yields
                // true once, and any later call yields false even for true.
                val showPrompt = b && !m.acwPromptShown && !m.acwHandled
                m.acwPromptShown = true
                m.acwHandled = true
                return showPrompt
            }
            3 -> {
                val m = captured
                val h = o as HomeFragmentViewModel.ViewEvent.StartCall

                throw NullPointerException()
            }
            4 -> {
                val m = captured
                val list = o as List<*>
                return xq1(m.settingsStore.callLogLimit(), CallbackDispatcher3(list, 7))
                    .v()
            }
            5 -> {
                val m = captured
                val list = o as List<*>

                // An empty list throws NoNumbersPresentException, which case 0 of g checks for;
                // otherwise first returns the first number with is_default true and throws
                // NoSuchElementException if there is none.
                return if (m.numbers.isEmpty())
                    throw HomeFragmentViewModel.NoNumbersPresentException()
                else
                    m.numbers.first { it.is_default != null && it.is_default!! }
            }
            else -> {
                val m = captured
                val agent = o as Agent

                // The current user is rebuilt with the incoming agent, and its other fields come
                // from newBuilder.
                return m.currentUser().value().newBuilder().apply {
                    this.agent = agent
                }.build()
            }
        }
    }
}

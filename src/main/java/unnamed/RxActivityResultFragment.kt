package unnamed

import android.content.Intent
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject

/**
 * A headless fragment that starts activities for a result and hands each result on, with the
 * request code it was started with.
 */
class RxActivityResultFragment : Fragment() {

    val resultSubject: PublishSubject<Pair<Int, ActivityResult>> = PublishSubject.create()

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultSubject.onNext(requestCode to ActivityResult(resultCode, data))
    }
}

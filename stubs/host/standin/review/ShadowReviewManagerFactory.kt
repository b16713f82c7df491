/*
 * Stands in for the Play Store's in-app review service under Robolectric: the Play Store can't run
 * here. ReviewManagerFactory.create hands out the review library's own fake review manager
 * (FakeReviewManager), whose review request and review flow complete at once, as they do on a
 * device where the Play Store chooses not to show its review card.
 * src/test/resources/robolectric.properties registers the shadow.
 */
package standin.review

import android.content.Context
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(className = "com.google.android.play.core.review.ReviewManagerFactory", isInAndroidSdk = false)
class ShadowReviewManagerFactory {

    companion object {
        /** The review managers the app asked for, latest last. */
        @JvmStatic
        val created = mutableListOf<FakeReviewManager>()

        @JvmStatic
        @Implementation
        fun create(context: Context): ReviewManager = FakeReviewManager(context).also { created += it }
    }
}

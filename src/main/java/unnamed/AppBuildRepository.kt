/*
 * Declares two Rx Completable lookups, one by build type and one by string id.
 */
package unnamed

import com.dorvalin.freshcaller.backend.model.BuildType
import io.reactivex.Completable

interface AppBuildRepository {
    fun getForBuildType(buildType: BuildType): Completable
    fun getNoteById(id: String): Completable
}

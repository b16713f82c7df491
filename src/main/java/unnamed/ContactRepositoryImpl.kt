/*
 * Implements BackendApi mostly by handing each request to remoteDataSource and returning its Rx
 * Single, sometimes mapped or converted. getContactsPage is the exception: it checks and fills in
 * the caller's paging sizes, builds a PagedList config, takes a factory from the provider and
 * bundles several things into a PagedResource. These are the paged LiveData, live views of the
 * current source's load state and initial load, and tasks that invalidate or refresh that source.
 */
package unnamed

import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import androidx.paging.toLiveData
import com.dorvalin.freshcaller.backend.model.Call
import com.dorvalin.freshcaller.backend.model.Company
import com.dorvalin.freshcaller.backend.model.Contact
import com.dorvalin.freshcaller.backend.model.CreateCompanyForm
import com.dorvalin.freshcaller.backend.model.CreateCompanyResponse
import com.dorvalin.freshcaller.backend.model.CreateContactForm
import com.dorvalin.freshcaller.backend.model.CreateContactResponse
import io.reactivex.Flowable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Provider

@Suppress("DEPRECATION")
class ContactRepositoryImpl @Inject constructor(
    private val remoteDataSource: RemoteDataSource,
    private val schedulerProvider: SchedulerProvider,
    private val eventBus: EventBus,
    private val networkAwareContactsDataSourceFactoryProvider: Provider<ContactsDataSourceFactory>
) : BackendApi {

    override fun searchCompanies(query: String): Single<List<Company>> {
        return remoteDataSource.fetchCompanies(query).map { it.extractCompanies() }
    }

    override fun createContact(form: CreateContactForm): Single<CreateContactResponse> {
        return remoteDataSource.createContact(form)
    }

    /**
     * The Single becomes a one-item Flowable, and its result and error are delivered on the main
     * scheduler.
     */
    override fun observeContacts(query: String): Flowable<List<Contact>> {
        return remoteDataSource.fetchContacts(query).toFlowable()
            .observeOn(schedulerProvider.mainScheduler)
    }

    /**
     * A negative loadSize or prefetchDistance means "use the default", while zero prefetch is
     * rejected.
     */
    override fun getContactsPage(
        loadSize: Int,
        batchSize: Int,
        prefetchDistance: Int
    ): PagedResource<Contact> {
        // Checked first, because both defaults below are derived from batchSize.
        require(batchSize >= 1) { "Page size must be a positive number" }

        // Only a negative value falls back, so with batchSize 20 and prefetchDistance -1 the
        // distance becomes 20.
        val resolvedPrefetchDistance = if (prefetchDistance < 0) batchSize else prefetchDistance
        val computedInitialLoadMultiplier = 3

        // With batchSize 20 and loadSize -1 the first load asks for 20 × 3 = 60 items, while any
        // loadSize of 0 or more is kept as given.
        val resolvedInitialLoadSize =
            if (loadSize < 0) batchSize * computedInitialLoadMultiplier else loadSize
        // Only a caller's explicit 0 reaches here, since negatives were replaced above.
        // Placeholders are off, so zero prefetch would leave the list unable to load past its
        // first page.
        if (resolvedPrefetchDistance == 0) {
            throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled, or prefetch distance must be > 0.")
        } else {
            // setMaxSize(Int.MAX_VALUE) leaves the list unbounded, so loaded pages are never
            // dropped.
            val pagedListConfig = PagedList.Config.Builder()
                .setPageSize(batchSize)
                .setPrefetchDistance(resolvedPrefetchDistance)
                .setEnablePlaceholders(false)
                .setInitialLoadSizeHint(resolvedInitialLoadSize)
                .setMaxSize(Int.MAX_VALUE).build()

            // Both switchMaps follow sourceLiveData, so when the factory posts a new source,
            // loadState and initialLoad switch to that source's streams. The two tasks act on
            // whichever source is current when they run, not the one at build time.
            with(networkAwareContactsDataSourceFactoryProvider.get()) {
                return PagedResource(
                    toLiveData(pagedListConfig),
                    Transformations.switchMap(this.sourceLiveData) { it.loadState },
                    Transformations.switchMap(this.sourceLiveData) { it.initialLoad },
                    InvalidateDataSourceTask(sourceLiveData),
                    ClearDataSourceTask(sourceLiveData)
                )
            }
        }
    }

    override fun listContacts(batchSize: Int): Single<List<Contact>> {

        // One page of the contacts; an error ends the Single, so the paging source shows it.
        return remoteDataSource.fetchContactsPage(batchSize)
    }

    override fun listCalls(contactId: String): Single<List<Call>> {
        return remoteDataSource.fetchCalls(contactId)
    }

    /**
     * Only the name is filled in, and the other five form fields are sent as null.
     */
    override fun createCompany(companyName: String): Single<CreateCompanyResponse> {

        return remoteDataSource.createCompany(
            CreateCompanyForm(null, companyName, null, null, null, null)
        )
    }
}

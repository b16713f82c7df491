/*
 * Keeps a contiguous run of pages in PagedStorage and grows it at either end as accessed items
 * near its edges. loadAroundIndex turns an accessed index into counts of items still wanted before
 * and after the stored data and asks BoundaryCallbackController for a prepend or append load.
 * insertPage puts a loaded page into storage, converts placeholders into real items and dispatches
 * the change notifications. Load states live in the controller and are reported on the notify
 * dispatcher through dispatchLoad.
 */
package unnamed

import unnamed.ContiguousDataSource.LoadResult.Page
import kotlin.math.max
import kotlin.math.min
import androidx.paging.PagedList
import kotlinx.coroutines.CoroutineDispatcher
import androidx.paging.PagedStorage
import androidx.paging.PagingConfig

open class ContiguousPagedList<K: Any, V: Any>(
  val dataSource: ContiguousDataSource<K, V>,
  coroutineScope: ValueProvider,
  notifyDispatcher: CoroutineDispatcher,
  fetchDispatcher: CoroutineDispatcher,
  config: PagedList.Config,
  initialPage: Page<K, V>,
  val initialKey: K?
) : PagedList<V>(dataSource, coroutineScope, notifyDispatcher, PagedStorage(), config),
    PagedStorage.Callback,
    BoundaryCallbackController.Callback<V> {

  /**
   * Items still wanted at each end. Each access can raise these, and each inserted page lowers
   * them by its size.
   */
  var prependItemsRemaining = 0
  var appendItemsRemaining = 0

  var prependDispatchPending = false
  var appendDispatchPending = false
  var hasPlaceholders = false

  /**
   * These start at the extreme ints, so the first access sets both of them to that index through
   * min and max.
   */
  var minIndexAccessed = Int.MAX_VALUE
  var maxIndexAccessed = Int.MIN_VALUE

  val boundaryCallbackController = BoundaryCallbackController<K, V>(
    coroutineScope, config, dataSource, notifyDispatcher, fetchDispatcher, this,
    storage as BoundaryCallbackController.KeyProvider<K>
  )

  init {
    val pagedStorage = storage
    // Int.MIN_VALUE in the initial page marks an unknown placeholder count, which is read as zero.
    // The last argument is true only when both counts are known. Without placeholders no nulls are
    // stored, and the leading count is passed as the fourth argument instead.
    if (config.enablePlaceholders) {
      val leadingNulls = if (initialPage.leadingNulls != Int.MIN_VALUE) {
        initialPage.leadingNulls
      } else 0
      val trailingNulls = if (initialPage.trailingNulls != Int.MIN_VALUE) {
        initialPage.trailingNulls
      } else 0
      pagedStorage.initialize(leadingNulls, initialPage, trailingNulls, 0, this, initialPage.leadingNulls != Int.MIN_VALUE && initialPage.trailingNulls != Int.MIN_VALUE)
    } else {
      val leadingNulls = if (initialPage.leadingNulls == Int.MIN_VALUE) 0 else initialPage.leadingNulls
      pagedStorage.initialize(0, initialPage, 0, leadingNulls, this, false)
    }
  }

  /**
   * Dispatches `before` items as inserted at endIndex, then `after` items as removed just past
   * them.
   */
  override fun insertAppended(endIndex: Int, before: Int, after: Int) {
    dispatchInserted(endIndex, before)
    dispatchRemoved(endIndex + before, after)
  }
  final override fun getPagingSource() = dataSource
  override fun checkContiguous() = boundaryCallbackController.canDispatch()

  /**
   * Replays the current refresh, prepend and append states to the callback at once; the callback
   * is not stored here.
   */
  override fun addInternalListener(callback: (LoadType, LoadState) -> Unit) {
    val loadStates = boundaryCallbackController.loadStates
    callback.invoke(LoadType.REFRESH, loadStates.refreshState)
    callback.invoke(LoadType.PREPEND, loadStates.prependState)
    callback.invoke(LoadType.APPEND, loadStates.appendState)
  }
  override fun dispatchLoad(type: LoadType, state: LoadState) {
    coroutineScope.launch(notifyDispatcher) { dispatchStateChanged(type, state) }
  }

  /**
   * Key for a refresh: the data source's key for the current paging state, or initialKey when no
   * page is stored or the source gives null.
   */
  override fun getLastKey(): K? {
    val pagingState = pagingState()
    return pagingState?.let { dataSource.getKey(it) } ?: initialKey
  }

  override fun loadAroundIndex(index: Int) {
    val prefetchDistance = config.prefetchDistance
    prependItemsRemaining = max(prefetchDistance - (index - storage.leadingNulls), prependItemsRemaining)
    if (prependItemsRemaining > 0) {
      val controller = boundaryCallbackController
      val prependState = controller.loadStates.prependState
      // A load starts only from an idle state that has not hit the end, so repeated accesses
      // during a load don't start another.
      if (prependState is LoadState.NotLoading && !prependState.endOfPaginationReached) {
        controller.loadPrepend()
      }
    }
    appendItemsRemaining = max(prefetchDistance + index + 1 - (storage.leadingNulls + storage.storedCount), appendItemsRemaining)
    if (appendItemsRemaining > 0) {
      val controller = boundaryCallbackController
      val appendState = controller.loadStates.appendState
      if (appendState is LoadState.NotLoading && !appendState.endOfPaginationReached) {
        controller.loadAppend()
      }
    }
    minIndexAccessed = min(minIndexAccessed, index)
    maxIndexAccessed = max(maxIndexAccessed, index)
    tryDispatchBoundaryCallbacks(true)
  }

  override fun onStateChanged(type: LoadType, state: LoadState) {
    boundaryCallbackController.loadStates.setLoadState(type, state)
  }

  /**
   * Returns true when more items are still wanted at that end and this page was not empty.
   * Example: with 5 trailing nulls and an appended page of 8, 5 placeholders become real items, 3
   * are added, and trailingNulls drops to 0.
   */
  override fun insertPage(type: LoadType, page: Page<*, V>): Boolean {
    val prepend = LoadType.PREPEND
    val append = LoadType.APPEND
    val data = page.data
    val pagedStorage = storage
    val leadingNulls = pagedStorage.leadingNulls
    val halfStoredCount = pagedStorage.storedCount / 2
    val continueLoading: Boolean
    if (type == append) {
      val size = page.data.size
      if (size != 0) {
        pagedStorage.pages.add(page)
        pagedStorage.storedCount += size
        val changed = min(pagedStorage.trailingNulls, size)
        val added = size - changed
        if (changed != 0) {
          pagedStorage.trailingNulls -= changed
        }
        insertAppended(pagedStorage.leadingNulls + pagedStorage.storedCount - size, changed, added)
      }
      appendItemsRemaining -= data.size
      continueLoading = appendItemsRemaining > 0 && data.isNotEmpty()
    } else {
      if (type != prepend) {
        // Only append and prepend pages are accepted here, so any other load type, refresh
        // included, throws.
        throw IllegalArgumentException("unexpected result type $type")
      }
      val size = page.data.size
      if (size != 0) {
        pagedStorage.pages.add(0, page)
        pagedStorage.storedCount += size
        val changed = min(pagedStorage.leadingNulls, size)
        val added = size - changed
        if (changed != 0) {
          pagedStorage.leadingNulls -= changed
        }
        // Only items beyond the replaced placeholders move the prepend offset.
        pagedStorage.prependOffset -= added
        insertPrepended(pagedStorage.leadingNulls, changed, added)
      }
      prependItemsRemaining -= data.size
      continueLoading = prependItemsRemaining > 0 && data.isNotEmpty()
    }
    return continueLoading
  }

  /**
   * Snapshot for getKey: every stored page, anchor at leadingNulls + anchorOffset, and a
   * PagingConfig rebuilt from config with max size Int.MAX_VALUE. It is null while no page is
   * stored.
   */
  private fun pagingState() = if (storage.pages.isEmpty()) {
    null
  } else PagingState(
    storage.pages.toList(),
    storage.leadingNulls + storage.anchorOffset,
    PagingConfig(
      config.pageSize,
      config.prefetchDistance,
      config.enablePlaceholders,
      config.initialLoadSizeHint,
      Int.MAX_VALUE
    ),
    storage.leadingNulls
  )

  override fun offsetPrepend(count: Int) {
    dispatchRemoved(0, count)
    val pagedStorage = storage
    // Recomputed after a removal, since either placeholder count may now be zero.
    hasPlaceholders = pagedStorage.leadingNulls > 0 || pagedStorage.trailingNulls > 0
  }

  override fun insertPrepended(endIndex: Int, before: Int, after: Int) {
    dispatchInserted(endIndex, before)
    dispatchRemoved(0, after)
    // Items added at the front shift every existing index by `after`, so the accessed range moves
    // with them and keeps covering the same items.
    this.minIndexAccessed += after
    this.maxIndexAccessed += after
  }

  /**
   * A pending flag is cleared before its dispatch, so a passed check does not fire again on the
   * next access. With true the dispatch is posted to the notify dispatcher; with false it runs on
   * the calling thread.
   */
  fun tryDispatchBoundaryCallbacks(dispatchBoundaryCallbacks: Boolean) {
    val prependCheck = prependDispatchPending && minIndexAccessed <= config.prefetchDistance
    // Example: with size 100 and prefetchDistance 10, the append check needs maxIndexAccessed of
    // at least 89; the prepend check needs minIndexAccessed of at most 10.
    val appendCheck = appendDispatchPending && maxIndexAccessed >= size - 1 - config.prefetchDistance
    if (prependCheck || appendCheck) {
      if (prependCheck) {
        prependDispatchPending = false
      }
      if (appendCheck) {
        appendDispatchPending = false
      }
      // No boundary callback is set, so delivering one fails with a NullPointerException.
      if (dispatchBoundaryCallbacks) {
        coroutineScope.launch(notifyDispatcher) {
          if (prependCheck) {
            throw NullPointerException()
          }
          if (appendCheck) {
            throw NullPointerException()
          }
        }
      } else {
        if (prependCheck) {
          throw NullPointerException()
        }
        if (appendCheck) {
          throw NullPointerException()
        }
      }
    }
  }

  companion object {
    const val UNSET_INDEX = 0
  }
}

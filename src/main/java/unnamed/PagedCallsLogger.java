/*
 * Logs at info level how many calls a page returned. The message is labelled as a search result
 * when source is 0 and as recent calls for any other source.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import java.util.List;
import timber.log.Timber;

public final class PagedCallsLogger implements Consumer {

  public final int source;

  public final int pageNo;

  /**
   * The arguments come as pageNo then source, the reverse of the field order.
   */
  public PagedCallsLogger(int pageNo, int source) {

    this.source = source;

    this.pageNo = pageNo;

  }

  @Override
  public final void accept(Object result) {

    switch(source) {

      case 0:{

        List calls = (List) result;

        Timber.i("getSearchedCalls success for pageNo: " + pageNo + " Size " + calls.size(), new Object[0]);

        return;

      }

      default:{

        List calls = (List) result;

        Timber.i("getAllRecentCalls success for pageNo: " + pageNo + " Size " + calls.size(), new Object[0]);

        return;

      }

    }
  }
}

/*
 * Static helpers with no fields: callback and stream wrappers, string and StringBuilder assembly,
 * a time difference, and mappings from small integer codes to constant names. Because nothing is
 * stored between calls, each method depends only on its arguments.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.heapanalytics.__shaded__.com.google.protobuf.GeneratedMessageLite;
import com.heapanalytics.android.internal.EventProtos$Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class MessageUtils {
    public static Callback wrapEmitter$CallsRepositoryImpl(String callId, String callIdName, CallsRepositoryImpl repository, String repositoryName, Emitter checkedEmitter, String emitterName, Emitter emitter) {
        // Each check uses the paired name string as its message, so a null reports that name; only
        // emitter reaches the result, and the shown caller passes the same emitter for both.
        Intrinsics.checkNotNullParameter(callId, callIdName);
        Intrinsics.checkNotNullParameter(repository, repositoryName);
        Intrinsics.checkNotNullParameter(checkedEmitter, emitterName);
        return new ResponseCallbacksKt.SuccessCallback(emitter);
    }

    public static xc0 bindLifecycle(Object o, int i, xc0 source, String message) {
        xc0 mapped = source.j(new RxCallbackDispatcher(o, i));
        // The result of j is checked for null, using the caller's message.
        Intrinsics.checkNotNullExpressionValue(mapped, message);
        return mapped;
    }

    public static View inflateToast(Context context, int i, ViewGroup viewGroup, Toast toast) {
        toast.setView(View.inflate(context, i, viewGroup));
        // Returns the toast's view, which is the view just inflated and set.
        return toast.getView();
    }

    public static GeneratedMessageLite.a toLiteBuilder(EventProtos$Message.a message) {
        return message.o().L().c();
    }

    public static Long remainingSeconds(TimeUnit timeUnit, long amount, TimeUnit targetUnit, long total) {
        // The amount is truncated to whole minutes in timeUnit, that count is read as a targetUnit
        // quantity and converted to seconds, then subtracted from total. For example 90 SECONDS
        // with targetUnit MINUTES gives 1, then 60 seconds, so a total of 100 yields 40; the
        // partial minute is dropped.
        return Long.valueOf(total - targetUnit.toSeconds(timeUnit.toMinutes(amount)));
    }

    public static String appendViewState(RecyclerView recyclerView, StringBuilder sb) {
        sb.append(recyclerView.A());
        return sb.toString();
    }

    public static String concat3(String prefix, int i, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(i);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatLong(String prefix, long value) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(value);
        return sb.toString();
    }

    /**
     * Appends to the caller's builder, so the builder keeps the text afterwards.
     */
    public static String appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser xmlPullParser, StringBuilder sb, String suffix) {
        sb.append(xmlPullParser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * This and the next builders return the StringBuilder rather than a String so callers can keep
     * appending.
     */
    public static StringBuilder newIntBuilder(String prefix, int i, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(i);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newIndexedBuilder(String prefix, int first, String middle, int second, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(first);
        sb.append(middle);
        sb.append(second);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newPairBuilder(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static StringBuilder newTripleBuilder(String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static ArrayList putAndCreateList(int key, HashMap hashMap, ArrayList arrayList, int capacity, String item) {
        // Replaces whatever list was stored under key; the new list is sized to capacity, holds
        // item, and is not put in the map.
        hashMap.put(Integer.valueOf(key), arrayList);
        ArrayList newList = new ArrayList(capacity);
        newList.add(item);
        return newList;
    }

    public static void failWith(String message, Timber.Tree logTree) {
        // Logs the message as an error Throwable; nothing is thrown, so control returns to the
        // caller.
        logTree.e(new Throwable(message));
    }

    public static void appendAll(StringBuilder sb, String first, String second, String third, String fourth) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
        sb.append(fourth);
    }

    /**
     * Codes 1 to 7 map to fixed names; any other value throws NullPointerException through throw
     * null.
     */
    public static String messageKindName(int kind) {
        if (kind == 1) {
            return "PAIR_START";
        }
        if (kind == 2) {
            return "PAIR_ACCEPT";
        }
        if (kind == 3) {
            return "PAIR_REJECT";
        }
        if (kind == 4) {
            return "HEARTBEAT";
        }
        if (kind == 5) {
            return "EVENT";
        }
        if (kind == 6) {
            return "DISCONNECT";
        }
        if (kind != 7) {
            throw null;
        }
        return "KIND_NOT_SET";
    }

    public static String contactActionName(int action) {
        if (action == 1) {
            return "ACTION_ADD_CONTACT";
        }
        if (action == 2) {
            return "ACTION_EDIT_CONTACT";
        }
        // Unknown codes here and in the name methods below return the text "null", not a null
        // reference.
        return "null";
    }

    public static String eventKindName(int kind) {
        if (kind == 1) {
            return "SESSION";
        }
        if (kind == 2) {
            return "PAGEVIEW";
        }
        if (kind == 3) {
            return "EVENT";
        }
        if (kind == 4) {
            return "KIND_NOT_SET";
        }
        return "null";
    }

    public static String quotaPolicyName(int policy) {
        if (policy == 1) {
            return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        }
        if (policy == 2) {
            return "DROP_WORK_REQUEST";
        }
        return "null";
    }

    public static String lifecycleImpactName(int impact) {
        if (impact == 1) {
            return "NONE";
        }
        if (impact == 2) {
            return "ADDING";
        }
        if (impact == 3) {
            return "REMOVING";
        }
        return "null";
    }
}

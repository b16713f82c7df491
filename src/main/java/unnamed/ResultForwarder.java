/*
 * Adapter that lets one Kotlin function receive byte arrays from either a ByteResponder or an
 * ErrorResponder callback. The kind field only picks a switch branch. Every branch in bytes and
 * error runs the same null check on the function and then invokes it with the array, so what the
 * caller sees does not depend on kind. The kinds listed under bytes and under error never overlap
 * and together cover 0 through 27. Any unlisted value falls to the default branch, which behaves
 * the same.
 */
package unnamed;

import melbevia.ByteResponder;
import melbevia.ErrorResponder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements ByteResponder, ErrorResponder {

    /**
     * Invoked with either the body or the error bytes. Its return value is discarded.
     */
    public final Function1 continuation;
    public final int kind;

    public ResultForwarder(Function1 continuation, int kind) {
        // kind is not range-checked, and any int is accepted.
        this.kind = kind;
        this.continuation = continuation;
    }


    @Override
    public void bytes(byte[] body) {
        // For example, kind 5 hits case 5 and kind 1 hits the default, and both invoke the
        // function with body.
        switch (kind) {

            case 0: { 
            Function1 p1 = continuation;
            // checkNotNullParameter fails with an exception naming $tmp0 when the function is
            // null, before any invocation.
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }            
            case 2: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 3: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }

            case 5: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 7: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 8: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 9: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }

            case 11: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 12: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }

            case 14: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 16: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 17: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }


            case 20: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 21: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }
            case 22: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }

            case 24: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }

            case 26: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }

            // Reached by error-side kinds such as 1 or 4 and by values outside 0–27, with the same
            // result as the listed cases.
            default: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(body);
            break;
        }


        }
    }

    @Override
    public void error(byte[] error) {
        // The listed values are the kinds missing from bytes. A bytes-side kind such as 0 lands in
        // default here and still forwards the error array.
        switch (kind) {
            case 1: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 4: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 6: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 10: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 13: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 15: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 18: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            case 19: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }


            case 23: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }

            case 25: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }

            case 27: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
            // Reached by bytes-side kinds and by values outside 0–27, and it forwards the error
            // array like the listed cases.
            default: { 
            Function1 p1 = continuation;
            Intrinsics.checkNotNullParameter(p1, "$tmp0");
            (p1).invoke(error);
            break;
        }
        }
    }

}

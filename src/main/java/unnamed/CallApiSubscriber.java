/*
 * Three values captured at construction serve as the arguments of one of two tasks. readEventRows
 * walks a database cursor, builds one hb per row and appends it to the captured list. subscribe
 * switches on kind, makes one Melbevia backend call with the captured values, and connects that
 * call's success and error callbacks to the emitter; errors also go to the third value's eventBus.
 * The fields are cast without checks, so their types must match the path that reads them.
 */
package unnamed;

import android.database.Cursor;

import com.dorvalin.freshcaller.backend.model.AvailableAgent;
import com.dorvalin.freshcaller.backend.model.Success;
import com.dorvalin.freshcaller.backend.model.UpdateNotesResponse;
import com.squareup.wire.ProtoAdapter;

import melbevia.Melbevia;

import java.util.List;
import java.util.Objects;

/**
 * Holds three captured values and, selected by {@code kind}, either reads stored event rows
 * or runs one backend call (setup, notes update or warm transfer) for an emitter.
 */
public final class CallApiSubscriber implements EmitterSubscriber, wk1.b {

    /**
     * First value: the wk1 store for readEventRows, the auth token for kind 0, or the call id for
     * any other kind.
     */
    public final Object first;
    /**
     * Second value: the output list, the backend URL for kind 0, the notes for kind 1, or the
     * AvailableAgent otherwise.
     */
    public final Object second;
    /**
     * Third value: the mz1 put into each hb, or the ApiSession or CallsRepositoryImpl whose
     * eventBus receives errors.
     */
    public final Object third;

    /**
     * Chooses the subscribe branch: 0 sets up the backend, 1 updates notes, and any other value
     * starts a warm transfer. readEventRows does not read it.
     */
    public final int kind;

    public CallApiSubscriber(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public Object readEventRows(Object wkr) {
        wk1 wk = (wk1)this.first;
        List buf = (List) this.second;
        mz1 evtCursor = (mz1) this.third;
        Cursor cursor = (Cursor) wkr;
        // Rows whose column 4 is null use this shared encoding instead of a w70 built from the
        // column.
        w70 defaultEncoding = wk1.q;
        // A null first value fails here, before any row is read.
        Objects.requireNonNull(wk);
        // Consumes every remaining row and then returns null. Columns are read by index: 0 is the
        // event id, 1 a string, 2 and 3 longs, 4 an optional encoding name, 5 an inline blob and 6
        // an optional int.
        while (cursor.moveToNext()) {
            long eventId = cursor.getLong(0);
            // Any nonzero value in column 7 means the payload is in column 5. Zero means the
            // payload rows live in event_payloads.
            boolean usingInlineBytes = cursor.getInt(7) != 0;
            q80.a s = q80.a();
            s.f(cursor.getString(1));
            s.e(cursor.getLong(2));
            s.g(cursor.getLong(3));
            if (usingInlineBytes) {
                String nullableType = cursor.getString(4);
                s.d(new r70(nullableType == null ? defaultEncoding : new w70(nullableType), cursor.getBlob(5)));
            } else {
                String nullableType = cursor.getString(4);
                // The payload rows for this event id are queried in sequence_num order and passed
                // to wk1.v with f9.K to produce the byte array.
                s.d(new r70(nullableType == null ? defaultEncoding : new w70(nullableType),
                        (byte[]) wk1.v(wk.e().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(eventId)}, null,
                        null, "sequence_num"), f9.K)));
            }

            // A SQL NULL in column 6 leaves the builder's b field unset.
            if (!cursor.isNull(6)) {
                Integer productId = cursor.getInt(6);
                ((ya.b) s).b = productId;
            }
            q80 built = s.b();
            buf.add(new hb(eventId, evtCursor, built));
        }
        return null;
    }

    @Override
    public void subscribe(Emitter2 emitter) {

        switch (this.kind) {

            case 1:
                String callId = (String) this.first;
                String notes = (String) this.second;
                CallsRepositoryImpl repository = (CallsRepositoryImpl) this.third;
                d80.l(callId, "$callId");
                d80.l(notes, "$notes");
                d80.l(repository, "this$0");
                d80.l(emitter, "emitter");
                ProtoAdapter<UpdateNotesResponse> UpdateNotesResponse = com.dorvalin.freshcaller.backend.model.UpdateNotesResponse.ADAPTER;
                d80.k(UpdateNotesResponse, "ADAPTER");
                // Kinds 0 and 1 decode the response with the model's ProtoAdapter before it
                // reaches the emitter.
                ResponseCallbacksKt.DecodingCallback dec = new ResponseCallbacksKt.DecodingCallback(emitter, UpdateNotesResponse);
                final ResponseForwarder responseForwarder = new ResponseForwarder(dec, 10);
                nh0 e = ResponseCallbacksKt.errorCallback(emitter, repository.eventBus);
                Melbevia.updateNotes(callId, notes, responseForwarder, new ResultForwarder(e, 13));
                break;
            case 0:
                String authToken = (String) this.first;
                String url = (String) this.second;
                ApiSession session = (ApiSession) this.third;
                d80.l(authToken, "$authToken");
                d80.l(url, "$url");
                d80.l(session, "this$0");
                d80.l(emitter, "emitter");
                ProtoAdapter<Success> Success = com.dorvalin.freshcaller.backend.model.Success.ADAPTER;
                d80.k(Success, "ADAPTER");
                ResponseCallbacksKt.DecodingCallback dec1 = new ResponseCallbacksKt.DecodingCallback(emitter, Success);
                final ResponseForwarder responseForwarder1 = new ResponseForwarder(dec1, 4);
                nh0 e1 = ResponseCallbacksKt.errorCallback(emitter, session.eventBus);
                Melbevia.setupBackendAPI(authToken, url, responseForwarder1, new ResultForwarder(e1, 6));
                break;

            default:
                String callId1 = (String) this.first;
                AvailableAgent agent = (AvailableAgent) this.second;
                CallsRepositoryImpl transferRepository = (CallsRepositoryImpl) this.third;
                d80.l(callId1, "$callId");
                d80.l(agent, "$agent");
                d80.l(transferRepository, "this$0");
                d80.l(emitter, "emitter");
                // The agent is sent as encoded bytes, and success is reported without decoding any
                // response.
                byte[] encode = agent.encode();
                ResponseCallbacksKt.SuccessCallback suc = new ResponseCallbacksKt.SuccessCallback(emitter);
                final CallbackForwarder suc1 = new CallbackForwarder(suc, 0);
                nh0 e2 = ResponseCallbacksKt.errorCallback(emitter, transferRepository.eventBus);
                Melbevia.initiateWarmTransfer(callId1, encode, suc1, new ResponseForwarder(e2, 24));
                break;
        }
    }
}

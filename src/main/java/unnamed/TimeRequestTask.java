/*
 * Emits the time that the owner's time client fetches from one URL, then completes. An IOException
 * is passed to the subscriber as a failure instead.
 */
package unnamed;

import java.io.IOException;

public class TimeRequestTask
	implements EmissionSource<long[]>
{
	@Override
	public void subscribe(final ValueEmitter<long[]> subscriber)
	{
		TimeSync instance = TimeSync.INSTANCE;
		LogHelper.log(TimeSync.TAG, StringHelper.newBuilder("---- requestTime from: ").append(url).toString());
		try
		{
			// The request blocks on the subscribing thread. complete only follows a successful
			// emit.
			subscriber.emit(source.owner.timeClient.requestTime(url));
			subscriber.complete();
		}
		catch(final IOException exception)
		{
			subscriber.fail(exception);
		}
	}

	public TimeRequestTask(TimeRequester source, String url)
	{
		this.source = source;
		this.url = url;
	}

	public final TimeRequester source;
	public final String url;
}

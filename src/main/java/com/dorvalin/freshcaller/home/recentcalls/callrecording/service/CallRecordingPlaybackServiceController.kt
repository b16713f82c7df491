/*
 * Owns the call-recording media session and connects it to an AudioFocusPlayer, following
 * lifecycleOwner. On ON_CREATE it builds the session and subscribes to play commands, active calls
 * and logout events; on ON_DESTROY it disposes those subscriptions and releases the session.
 * Transport controls reach the player through MediaSessionCallback. Play-from-URI requests go
 * through a PublishProcessor so that each URI is resolved off the main thread and cached. Player
 * state changes come back through onPlaybackStateChanged, which updates the session and calls the
 * bridge.
 */
package com.dorvalin.freshcaller.home.recentcalls.callrecording.service

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.collection.LruCache
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import android.os.Parcel
import android.support.v4.media.MediaMetadataCompat
import com.dorvalin.freshcaller.network.NetworkManager
import java.net.HttpURLConnection
import java.net.URL
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import unnamed.AudioFocusPlayer
import unnamed.CallManager
import unnamed.CallSheetController
import unnamed.MediaSessionBridge
import unnamed.PlaybackStateListener
import unnamed.SchedulerProvider

internal class CallRecordingPlaybackServiceController @Inject constructor(
    private val lifecycleOwner: LifecycleOwner,
    val playerAdapter: AudioFocusPlayer,
    private val authHeaders: Map<String, @JvmSuppressWildcards String>,
    private val application: Application,
    private val contract: MediaSessionBridge,
    private val networkUtil: NetworkManager,
    private val schedulerProvider: SchedulerProvider,
    private val callManager: CallManager,
    private val loginHandler: CallSheetController,
) : LifecycleObserver, PlaybackStateListener {

    /**
     * Assigned only in onCreate; sessionToken, the callback and onDestroy all depend on it.
     */
    internal lateinit var mediaSession: MediaSessionCompat
    private val disposables = CompositeDisposable()
    private val playCommands = PublishProcessor.create<PlayCommand>()
    /**
     * Maps a requested recording URI to its resolved address and holds 3 entries. Playing A, B, C
     * and then D evicts A, so a later replay of A resolves it again.
     */
    internal val uriCache = LruCache<Uri, Uri>(3)

    init {
        // Registering here makes onCreate and onDestroy run on the owner's lifecycle events.
        // setItem hands this listener to the player.
        lifecycleOwner.lifecycle.addObserver(this)
        playerAdapter.setItem(this)
    }

    override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        // The session always mirrors the player's state, but only the playing, stopped and paused
        // states also call the bridge.
        mediaSession.setPlaybackState(state)
        when (state.state) {
            PlaybackStateCompat.STATE_PLAYING -> contract.pause()
            PlaybackStateCompat.STATE_STOPPED -> {
                contract.skipToNext()
                // trimToSize(-1) evicts every entry, so after a stop the next play of any
                // recording resolves its address again.
                uriCache.trimToSize(-1)
            }
            PlaybackStateCompat.STATE_PAUSED -> contract.stop()
        }
    }

    override fun onSessionDestroyed() {
        contract.skipToNext()
        contract.play()
    }

    internal val sessionToken: MediaSessionCompat.Token
        get() = mediaSession.sessionToken

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        mediaSession = MediaSessionCompat(application, "CallRecordingPlaybackServiceController")
        mediaSession.apply {
            // Lets the session receive media buttons and transport controls, which
            // MediaSessionCallback handles.
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            // Advertises the play and play-pause actions before the player has reported any state.
            setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(
                        PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY,
                    ).build(),
            )
            setCallback(MediaSessionCallback())
            contract.setSessionToken(sessionToken)
            isActive = true
        }

        // switchMapSingle drops an unfinished command when a newer one arrives: choosing B while A
        // is still resolving cancels A and plays only B. onBackpressureLatest keeps only the
        // newest waiting request.
        disposables += playCommands
            .onBackpressureLatest()
            .switchMapSingle { command -> playerAdapter.playOp(command) }
            .subscribe { }

        // Any non-empty list of active calls stops the player, so a recording stops when a call is
        // in progress.
        disposables += callManager.activeCalls()
            .filter { it.isNotEmpty() }
            .toFlowable(BackpressureStrategy.LATEST)
            .compose(schedulerProvider.ioToUiFlowableSchedulers())
            .subscribeBy(
                onNext = { playerAdapter.stop() },
            )

        disposables += loginHandler.logoutEvents
            .compose(schedulerProvider.ioToUiFlowableSchedulers())
            .subscribeBy(
                onNext = { playerAdapter.stop() },
            )
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Disposed first so that no queued command or event reaches the player after it is stopped
        // below.
        disposables.dispose()

        lifecycleOwner.lifecycle.removeObserver(this)
        playerAdapter.stop()
        // After release this session cannot be used again; a new one is made only by another
        // ON_CREATE.
        mediaSession.release()
    }

    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        override fun onPause() {
            playerAdapter.pause()
        }

        override fun onPlay() {
            playerAdapter.play()
        }

        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            // Queued rather than played here, so that resolving runs in playOp on the io scheduler
            // and a newer request can replace this one.
            playCommands.onNext(PlayCommand(uri, extras))
        }

        override fun onPrepare() {
            // onStop below deactivates the session, and preparing turns it back on.
            if (!mediaSession.isActive)
                mediaSession.isActive = true
        }

        override fun onSeekTo(pos: Long) {
            playerAdapter.seekTo(pos)
        }

        override fun onStop() {
            playerAdapter.stop()
            mediaSession.isActive = false
        }
    }

    data class PlayCommand(val uri: Uri?, val extras: Bundle?)

    /**
     * Plays a recording: its address is resolved first (a recording link answers with a redirect
     * to the media, which needs the account's auth headers), kept for the next plays of the same
     * recording, and handed to the player; the session shows the recording's metadata that came
     * with the command (a MediaMetadataCompat bundle). The Single gives the address played.
     */
    private fun AudioFocusPlayer.playOp(command: PlayCommand): Single<Uri> {
        val source = command.uri ?: return Single.error(IllegalArgumentException("No recording to play"))
        /**
         * Looked up by the URI as requested. On a miss, resolve makes a network call, so the
         * callable runs on io and the result returns on ui before it touches the session and the
         * player. Errors from resolving or starting are logged and replaced by a Single that never
         * emits, so switchMapSingle moves on to the next command.
         */
        return Single.fromCallable { uriCache.get(source) ?: resolve(source).also { uriCache.put(source, it) } }
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnSuccess {
                // The session gets the metadata before the player gets the source.
                command.extras?.let { extras -> mediaSession.setMetadata(metadataOf(extras)) }
                setSource(it, command.extras)
            }
            .doOnError { timber.log.Timber.e(it, "Recording could not be played") }
            .onErrorResumeNext { Single.never() }
    }

    /** The metadata a MediaMetadataCompat bundle holds (the class reads it back from a parcel). */
    private fun metadataOf(extras: Bundle): MediaMetadataCompat = Parcel.obtain().run {
        try {
            writeBundle(extras)
            // Rewinds so that createFromParcel reads from the start of the written bundle.
            setDataPosition(0)
            MediaMetadataCompat.CREATOR.createFromParcel(this)
        } finally {
            // Returns the parcel to the pool even when reading fails.
            recycle()
        }
    }

    private fun resolve(uri: Uri): Uri {
        // Only http and https are looked up; other schemes, such as content or file URIs, are
        // played as given.
        if (uri.scheme != "http" && uri.scheme != "https") return uri
        val connection = URL(uri.toString()).openConnection() as HttpURLConnection
        return try {
            // Redirects are not followed, so the Location header of a 3xx answer is read here
            // instead.
            connection.instanceFollowRedirects = false
            // The lookup request carries the account's auth headers.
            authHeaders.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            val location = connection.getHeaderField("Location")
            // A 302 with a Location header gives that header parsed as a Uri. A 200, or a 301
            // without Location, gives back the original uri, which the cache then stores as is.
            if (connection.responseCode in 300..399 && location != null) Uri.parse(location) else uri
        } finally {
            // Closes the connection whether resolving succeeded or threw; errors still reach
            // playOp.
            connection.disconnect()
        }
    }
}

/*
 * Binds a lifecycle owner to the call recording playback service through a media browser and
 * controller, and exposes the session's playback as Rx streams. On start it subscribes to
 * commandSubject to drive the controller's transport controls, feeds connectivity into that
 * subject, and creates and connects the browser. On stop it clears those subscriptions,
 * unregisters the controller and disconnects the browser. Once connected, the controller callback
 * pushes metadata and playback state into behavior subjects, and playbackStateStream maps state
 * changes into CallRecordingPlayBackState values. Commands sent while no controller exists are
 * dropped, not queued.
 */
package com.dorvalin.freshcaller.home.recentcalls.callrecording.client

import android.app.Application
import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dorvalin.freshcaller.home.recentcalls.callrecording.service.CallRecordingPlaybackService
import com.dorvalin.freshcaller.network.NetworkManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import unnamed.SchedulerProvider
import timber.log.Timber

/**
 * Connects to the call recording media session and follows the lifecycle of the given owner.
 */
@Suppress("unused")
class CallRecordingConnectionManager @Inject constructor(
    private val application: Application,
    private val networkManager: NetworkManager,
    private val schedulerProvider: SchedulerProvider,
    private val appcompatActivity: AppCompatActivity,
    lifecycleOwner: LifecycleOwner
) : LifecycleObserver {

    /**
     * Created in onStart when absent and set back to null in onStop, so each start after a stop
     * builds a new browser.
     */
    private var mediaBrowser: MediaBrowserCompat? = null
    /**
     * Set only in onConnected after the callback is registered, and cleared in onStop; the command
     * handler and both playback streams emit nothing while it is null.
     */
    var mediaController: MediaControllerCompat? = null
        private set

    /**
     * Behavior subjects hand their latest value to each new subscriber; connectedSubject starts at
     * false and changes on connect, on stop and when the session is destroyed.
     */
    private val metadataSubject: BehaviorSubject<MediaMetadataCompat> = BehaviorSubject.create()
    private val playbackStateSubject: BehaviorSubject<PlaybackStateCompat> = BehaviorSubject.create()
    private val connectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    @Suppress("SpellCheckingInspection")
    private val connectionCallback: MediaBrowserCompat.ConnectionCallback = ConnectionCallback()
    private val controllerCallback: MediaControllerCompat.Callback = ControllerCallback()
    private val subscriptionCallback: MediaBrowserCompat.SubscriptionCallback =
        SubscriptionCallback()

    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * A publish subject keeps nothing, so commands sent before onStart subscribes or after onStop
     * clears the subscription are lost.
     */
    val commandSubject = PublishSubject.create<PlayerIntent>()

    /**
     * Commands for the player, as the call details send them.
     */
    val playerCommands: Subject<PlayerIntent>
        get() = commandSubject
    /**
     * True from the scheduled connect() until onConnected or onConnectionFailed, so no second
     * connect() is made and onStop disconnects a browser that is still connecting.
     */
    private var connecting = false

    /**
     * Emits only when the state code changes, so position updates within one state pass unnoticed,
     * and drops states while no controller exists. replay(1).refCount() shares one upstream
     * subscription, hands the last value to late subscribers and disposes upstream when the last
     * one leaves. A playing state at position 12000 with a 60000 ms duration gives Playing with a
     * single SeekBarData(12000, 60000).
     */
    val playbackStateStream: Observable<CallRecordingPlayBackState> =
        playbackStateSubject
            .observeOn(schedulerProvider.getNewThreadScheduler())
            .distinctUntilChanged { previous: PlaybackStateCompat, current: PlaybackStateCompat ->
                previous.state == current.state
            }
            .filter { mediaController != null }
            .map { playbackState: PlaybackStateCompat ->
                val duration = mediaController?.metadata
                    ?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION) ?: 0L
                CallRecordingPlayBackState(
                    when (playbackState.state) {
                        PlaybackStateCompat.STATE_PLAYING -> PlaybackStatus.Playing
                        PlaybackStateCompat.STATE_PAUSED -> PlaybackStatus.Paused
                        PlaybackStateCompat.STATE_STOPPED -> PlaybackStatus.Stopped
                        else -> PlaybackStatus.Idle
                    },
                    getMediaId().toString(),
                    Observable.just(SeekBarData(playbackState.position.toInt(), duration.toInt())),
                    duration
                )
            }.replay(1).refCount()

    val playBackStateStream: Observable<CallRecordingPlayBackState>
        get() = playbackStateStream

    /**
     * The media id (the call id) of the recording the session holds, or "0" without one.
     */
    val currentlyPlayingMediaId: String
        get() = getMediaId().toString()

    sealed class PlayerIntent {
        sealed class NetworkEvent : PlayerIntent() {
            data class Connectivity(val online: Boolean) : NetworkEvent()
        }

        sealed class PlayerCommand : PlayerIntent() {
            /**
             * Play and PlayCommand, and SeekTo and SeekToCommand, are handled the same way by the
             * command subscriber.
             */
            data class Play(val uri: Uri, val extras: Bundle) : PlayerCommand()
            object PauseCommand : PlayerCommand()
            object StopCommand : PlayerCommand()
            data class SeekTo(val pos: Long) : PlayerCommand()
            data class PlayCommand(val uri: Uri, val extras: Bundle) : PlayerCommand()
            data class SeekToCommand(val pos: Long) : PlayerCommand()

            /**
             * Seeks, then sends the progress of the playback to progressUpdates.
             */
            data class SeekCommand(val progressUpdates: Subject<Observable<SeekBarData>>, val pos: Long) : PlayerCommand()
        }
    }

    sealed class PlaybackStatus {
        object Idle : PlaybackStatus()
        object Playing : PlaybackStatus()
        object Paused : PlaybackStatus()
        object Stopped : PlaybackStatus()
    }

    data class CallRecordingPlayBackState(
        val playbackStatus: PlaybackStatus,
        val mediaId: String,
        val progress: Observable<SeekBarData>,
        val duration: Long
    )

    /**
     * duration only aliases max; isPlaying is false unless progressUpdates sets it.
     */
    data class SeekBarData(val progress: Int, val max: Int, val isPlaying: Boolean = false) {
        val duration: Int
            get() = max
    }

    /**
     * addObserver brings this observer up to the owner's current state, so an owner already
     * started calls onStart right here, after every field is set.
     */
    init {
        // Run this after other initializations
        lifecycleOwner.lifecycle.addObserver(this@CallRecordingConnectionManager)
    }

    /**
     * ON_PAUSE comes before ON_STOP, so onStart's subscription still exists, but the pause reaches
     * the session only if a controller is connected.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        sendCommand(PlayerIntent.PlayerCommand.PauseCommand)
    }

    /*
    This handles onStart of the lifecycle owner
    */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Connectivity is merged into the command stream, but the handler below does nothing with
        // it.
        disposables += networkManager.observeConnectivity()
            .map { PlayerIntent.NetworkEvent.Connectivity(it) }
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(commandSubject::onNext)

        disposables += commandSubject
            .observeOn(schedulerProvider.computationScheduler)
            .toFlowable(BackpressureStrategy.LATEST)
            .filter { mediaController != null }
            .subscribe { intent ->
                val controls = getTransportControls2()
                when (intent) {
                    is PlayerIntent.PlayerCommand.Play -> controls?.playFromUri(intent.uri, intent.extras)
                    is PlayerIntent.PlayerCommand.PauseCommand -> controls?.pause()
                    is PlayerIntent.PlayerCommand.StopCommand -> controls?.stop()
                    is PlayerIntent.PlayerCommand.SeekTo -> controls?.seekTo(intent.pos)
                    is PlayerIntent.PlayerCommand.PlayCommand -> controls?.playFromUri(intent.uri, intent.extras)
                    is PlayerIntent.PlayerCommand.SeekToCommand -> controls?.seekTo(intent.pos)
                    is PlayerIntent.PlayerCommand.SeekCommand -> {
                        controls?.seekTo(intent.pos)
                        intent.progressUpdates.onNext(progressUpdates())
                    }
                    is PlayerIntent.NetworkEvent.Connectivity -> Unit
                }
            }

        if (mediaBrowser == null) {
            mediaBrowser = MediaBrowserCompat(
                application,
                ComponentName(application, CallRecordingPlaybackService::class.java),
                connectionCallback,
                null
            )
        }
        connectMediaBrowser()
        Timber.d("onStart: Creating MediaBrowser, and connecting")
    }

    /*
    This handles onStop of the lifecycle owner
    */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // clear() disposes every subscription but leaves the container usable, so the next onStart
        // can add new ones; dispose() would dispose later additions at once.
        disposables.clear()

        mediaController?.also {
            it.unregisterCallback(controllerCallback)
            mediaController = null
            connectedSubject.onNext(false)
        }

        // disconnect is called while still connecting too, and the flag is reset for the next
        // browser.
        mediaBrowser?.also {
            if (connecting || it.isConnected) {
                it.disconnect()
            }
            connecting = false
            mediaBrowser = null
        }
        Timber.d("onStop: Releasing MediaController, Disconnecting from MediaBrowser")
    }

    /**
     * The lock covers only the scheduling; the check and connect() run later on the main
     * scheduler, where the connecting flag and isConnected prevent a second connect, and a browser
     * already removed by onStop is skipped.
     */
    fun connectMediaBrowser() {
        @Suppress("SpellCheckingInspection")
        synchronized(LOCK) {
            schedulerProvider.mainScheduler.scheduleDirect {
                mediaBrowser?.let {
                    if (!connecting && !it.isConnected) {
                        connecting = true
                        it.connect()
                    }
                }
            }
        }
    }

    /**
     * Get the MediaId for the currently playing stream
     *
     * @return Media Id if [MediaMetadataCompat] is not null, else 0
     */
    fun getMediaId(): Any {
        val controller = mediaController
        var result: Any = 0

        val metadata = controller?.metadata
        if (metadata != null) {
            val mediaId = metadata.getText(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
            if (mediaId != null) {
                result = mediaId
            }
        }
        return result
    }

    /**
     * Returns the transport controls of the connected media session
     *
     * @return [MediaControllerCompat.TransportControls], or null without a media controller
     */
    fun getTransportControls2(): MediaControllerCompat.TransportControls? {
        val controller = mediaController
        if (controller != null) {
            return controller.transportControls
        }
        return null
    }

    /**
     * The position of the session's playback twice a second, until it stops.
     */
    private fun progressUpdates(): Observable<SeekBarData> =
        Observable.interval(0, 500, TimeUnit.MILLISECONDS, schedulerProvider.computationScheduler)
            .map { mediaController?.playbackState ?: PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_NONE, 0, 1f).build() }
            .takeWhile { it.state != PlaybackStateCompat.STATE_STOPPED && it.state != PlaybackStateCompat.STATE_NONE }
            .map { state ->
                val duration = mediaController?.metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)
                    ?.takeIf { it > 0 } ?: state.extras?.getInt("media_duration")?.toLong() ?: 0L
                val elapsed = if (state.state == PlaybackStateCompat.STATE_PLAYING)
                    (android.os.SystemClock.elapsedRealtime() - state.lastPositionUpdateTime) * state.playbackSpeed else 0f
                SeekBarData((state.position + elapsed.toLong()).toInt(), duration.toInt(), state.state == PlaybackStateCompat.STATE_PLAYING)
            }

    /**
     * Only queues the command; nothing runs until onStart's subscriber takes it.
     */
    fun sendCommand(intent: PlayerIntent.PlayerCommand) {
        commandSubject.onNext(intent)
    }

    inner class ConnectionCallback : MediaBrowserCompat.ConnectionCallback() {
        /**
         * Current metadata and state are pushed into the subjects before the callback is
         * registered, so subscribers see the session at once. If building the controller throws,
         * the error is only logged and mediaController keeps its earlier value. The browser then
         * subscribes to its root, and an empty root throws IllegalArgumentException out of this
         * callback.
         */
        override fun onConnected() {
            connecting = false

            try {
                val controller = MediaControllerCompat(application, mediaBrowser!!.sessionToken)
                controllerCallback.onMetadataChanged(controller.metadata)
                controllerCallback.onPlaybackStateChanged(controller.playbackState)
                controller.registerCallback(controllerCallback)
                mediaController = controller
                mediaController?.let { handleCallbackConnected(it) }
            } catch (e: Exception) {
                Timber.e("onConnected: Problem: %s", e.toString())
            }

            val browser = mediaBrowser
            if (browser != null) {
                val mediaId = browser.root

                if (TextUtils.isEmpty(mediaId)) {
                    throw IllegalArgumentException("parentId is empty")
                } else {
                    browser.subscribe(mediaId, subscriptionCallback)
                }
            }
        }

        /**
         * Clearing the flag lets a later connectMediaBrowser try again.
         */
        override fun onConnectionFailed() {
            connecting = false
        }
    }

    inner class SubscriptionCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(
            parentId: String,
            children: List<MediaBrowserCompat.MediaItem>
        ) {
            Timber.d("%s%s", parentId, children.toString())
        }
    }

    inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            if (metadata != null) {
                metadataSubject.onNext(metadata)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            if (state != null) {
                playbackStateSubject.onNext(state)
            }
        }

        /**
         * Passing null emits nothing; the activity's controller is cleared, but mediaController
         * stays set until onStop.
         */
        override fun onSessionDestroyed() {
            onPlaybackStateChanged(null)

            Timber.d("onDisconnected")
            connectedSubject.onNext(false)
            MediaControllerCompat.setMediaController(appcompatActivity, null)
        }
    }

    /**
     * The state is pushed again only when both metadata and state exist; playbackStateStream drops
     * it if its state code matches the one onConnected already sent.
     */
    private fun handleCallbackConnected(mediaController: MediaControllerCompat) {
        Timber.d("onConnected")
        connectedSubject.onNext(true)

        if (mediaController.metadata != null && mediaController.playbackState != null) {
            playbackStateSubject.onNext(mediaController.playbackState!!)
        }

        MediaControllerCompat.setMediaController(appcompatActivity, mediaController)
    }

    /**
     * Lives in the companion object, so one lock is shared by every instance.
     */
    companion object {
        // Guards connecting the media browser
        @Suppress("SpellCheckingInspection")
        private val LOCK = Any()
    }


}

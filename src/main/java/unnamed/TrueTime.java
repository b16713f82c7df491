/*
 * Sends an NTP query over UDP and validates the reply. The result is stored so wall-clock time can
 * later be derived from elapsed realtime. requestTime fills an eight-slot array, marks sntpState
 * initialized and saves it. isInitialized and now() read that in-memory state, or else the values
 * bootCache keeps in preferences. The preference values are used only while the device has not
 * rebooted. now() therefore needs a successful sync in this process, or a cached one from the
 * current boot.
 */
package unnamed;

import android.os.SystemClock;

import com.instacart.library.truetime.InvalidNtpServerResponseException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * android implementation of trueTime
 */
public class TrueTime {
  /** the singleton instance of TrueTime. */
  public static final TrueTime INSTANCE = new TrueTime();

  /**
   * Static, so every TrueTime instance shares one sync state.
   */
  public static final BootTimeCache bootCache = new BootTimeCache();
  public static final SntpState sntpState = new SntpState();
  /**
   * These limits are mutable statics read at each request. ntpTimeoutMs becomes the socket read
   * timeout, so receive gives up after 30000 ms.
   */
  public static float rootDelayMax = 100;
  public static float rootDispersionMax = 100;
  public static int serverResponseDelayMax = 750;
  public static int ntpTimeoutMs = 30 * 1000;

  /**
   * requests time from server immediately.
   *
   * @param ntpServerHost ntp server host to connect to
   * @throws IOException in case of network errors
   */
  public long[] requestTime(String ntpServerHost) throws IOException {
    // Locking on sntpState serializes concurrent requests.
    synchronized (sntpState) {
      DatagramSocket socket = null;
      try {
        byte[] buffer = new byte[48];
        InetAddress address = InetAddress.getByName(ntpServerHost);
        DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
        //  NTP request header
        buffer[0] = 0x1B;

        // The response time is later computed from the elapsed-realtime delta. This keeps a
        // wall-clock change mid-request from skewing it.
        long requestTicks = System.currentTimeMillis();
        long requestTime = SystemClock.elapsedRealtime();
        // The send time goes in the transmit field. A standard server echoes it back as the
        // originate timestamp at offset 24.
        sntpState.writeTimestamp(buffer, 40, requestTicks);

        socket = new DatagramSocket();
        socket.setSoTimeout(ntpTimeoutMs);
        socket.send(request);

        long[] sntpTime = new long[8];
        DatagramPacket response = new DatagramPacket(buffer, buffer.length);
        socket.receive(response);
        long responseTicks = sntpTime[7] = SystemClock.elapsedRealtime();
        // Example: requestTicks 1000000, requestTime 5000 and responseTicks 5040 give responseTime
        // 1000040.
        long responseTime = responseTicks - requestTime + requestTicks;

        long originateTime = sntpState.readTimestamp(buffer, 24);
        long receiveTime = sntpState.readTimestamp(buffer, 32);
        long transmitTime = sntpState.readTimestamp(buffer, 40);

        // save the results
        sntpTime[0] = originateTime;
        sntpTime[1] = receiveTime;
        sntpTime[2] = transmitTime;
        sntpTime[3] = responseTime;

        sntpTime[4] = sntpState.readUnsignedFixedPoint(buffer, 4);
        // Example: a raw value of 6554 gives about 100.01, which exceeds the default limit of 100.
        double rootDelay = sntpTime[4] / 65.536;
        if (rootDelay > rootDelayMax) {
          throw new InvalidNtpServerResponseException("Invalid response from NTP server. %s violation. %f [actual] > %f [expected]", "root_delay", (float) rootDelay, rootDelayMax);
        }

        sntpTime[5] = sntpState.readUnsignedFixedPoint(buffer, 8);
        double rootDispersion = sntpTime[5] / 65.536;
        if (rootDispersion > rootDispersionMax) {
          throw new InvalidNtpServerResponseException("Invalid response from NTP server. %s violation. %f [actual] > %f [expected]", "root_dispersion", (float) rootDispersion, rootDispersionMax);
        }

        // Only NTP server (4) or broadcast (5) replies pass.
        byte mode = (byte) (buffer[0] & 0x7);
        if (!(mode == 4 || mode == 5)) {
          throw new InvalidNtpServerResponseException("untrusted mode value for TrueTime: " + mode);
        }

        int stratum = buffer[1] & 0xff;
        sntpTime[6] = stratum;
        if (stratum < 1 || stratum > 15) {
          throw new InvalidNtpServerResponseException("untrusted stratum value for TrueTime: " + stratum);
        }

        // Leap indicator 3 marks the server as unsynchronized.
        byte leap = (byte) ((buffer[0] >> 6) & 0x3);
        if (leap == 3) {
          throw new InvalidNtpServerResponseException("unsynchronized server responded for TrueTime");
        }

        // Reject the response if the round trip delay is too large.
        double responseTicksDelta = Math.abs(responseTime - originateTime - (transmitTime - receiveTime));
        // Example: t1 0, t2 100, t3 110 and t4 900 give 890, which fails the default limit of 750.
        if (responseTicksDelta >= serverResponseDelayMax) {
          throw new InvalidNtpServerResponseException("%s too large for comfort %f [actual] >= %f [expected]", "server_response_delay", (float) responseTicksDelta, serverResponseDelayMax);
        }

        // Reject the response if the request was sent 10 seconds or more ago.
        long responseAge = Math.abs(originateTime - System.currentTimeMillis());
        // Uses the absolute difference, so an echoed time 10000 ms or more in the future also
        // fails.
        if (responseAge >= 10000) {
          throw new InvalidNtpServerResponseException("Request was sent more than 10 seconds back " + responseAge);
        }

        // Reached only after every check passes. A rejected reply never marks the state
        // initialized or saves it.
        sntpState.initialized.set(true);
        Logger3.debug("sr1", "---- SNTP successful response from " + ntpServerHost);
        sntpState.saveResponse(sntpTime);
        return sntpTime;
      } catch (Exception e) {
        Logger3.warn("sr1", "---- SNTP request failed for " + ntpServerHost);
        throw e;
      } finally {
        if (socket != null) {
          socket.close();
        }
      }
    }
  }

  /**
   * Check if service has already been initialized.
   *
   * @return true if service has already been initialized. false otherwise
   */
  public static boolean isInitialized() {
    if (sntpState.isInitialized()) {
      return true;
    }
    if (bootCache.isEmpty()) {
      return false;
    }
    // Cached values are only usable when a boot time was cached and the device has not rebooted since
    PreferencesWrapper sharedPreferences = (PreferencesWrapper) bootCache.preferences;
    // A zero boot time counts as nothing cached.
    if (sharedPreferences.prefs.getLong("com.instacart.library.truetime.cached_boot_time", 0) == 0) {
      return false;
    }
    // elapsedRealtime restarts at boot, so a value below the cached uptime means a reboot.
    // Example: cached 500000 and now 1200 returns false.
    boolean bootTimeChanged = SystemClock.elapsedRealtime() < bootCache.getCachedDeviceUptime();
    Logger3.debug("z40", "---- boot time changed " + bootTimeChanged);
    return !bootTimeChanged;
  }

  /**
   * returns the current true time.
   *
   * @return current true time
   * @throws IllegalStateException in case initialization is not done yet
   */
  public static Date now() {
    if (!isInitialized()) {
      throw new IllegalStateException("You need to call init() on TrueTime at least once.");
    }

    long cachedSntpTime = 0L;
    // Sources are checked in the same order as isInitialized, and zero is treated as missing.
    if (sntpState.isInitialized()) {
      cachedSntpTime = sntpState.ntpTimeAtSync.get();
    } else if (!bootCache.isEmpty()) {
      PreferencesWrapper sharedPreferences = (PreferencesWrapper) bootCache.preferences;
      cachedSntpTime = sharedPreferences.prefs.getLong("com.instacart.library.truetime.cached_sntp_time", 0);
    }
    if (cachedSntpTime == 0L) {
      throw new RuntimeException("expected SNTP time from last boot to be cached. couldn't find it.");
    }

    long cachedDeviceUptime = 0L;
    if (sntpState.isInitialized()) {
      cachedDeviceUptime = sntpState.deviceTimeAtSync.get();
    } else {
      cachedDeviceUptime = bootCache.getCachedDeviceUptime();
    }
    if (cachedDeviceUptime == 0L) {
      throw new RuntimeException("expected device time from last boot to be cached. couldn't find it.");
    }
    long deviceUptime = SystemClock.elapsedRealtime();
    // Example: cachedSntpTime 1700000, cachedDeviceUptime 200 and deviceUptime 1200 give 1701000.
    long cachedTrueTime = cachedSntpTime + (deviceUptime - cachedDeviceUptime);
    return new Date(cachedTrueTime);
  }
}

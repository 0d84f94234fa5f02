/*
 * Decides, from the proximity sensor, when to show the notification popup and whether it may turn
 * the screen on. onCreate reads the preferences and either launches the popup at once or registers
 * a proximity listener plus a screen-on receiver. During an optional start delay, readings only
 * record `nearby`; after that, an uncovered sensor stops sensing and launches the popup, while a
 * covered one arms a timeout. The timeout runs on a Handler when a wake lock is held, or else as
 * an alarm that reopens this activity with `sensorRelease`, handled in onNewIntent. `pending`,
 * `nearby` and `immediate` are shared between the sensor callback, the timers and the launch path.
 */
package com.torvalin.notifypro;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.notifyme.core.Prefs;

import com.torvalin.notifypro.presenter.NotificationActivity;
import com.torvalin.notifypro.presenter_wear.WearNotificationActivity;
import com.torvalin.notifypro.services.NotificationListener;

public class LightUp extends Activity implements SensorEventListener {

	private static final String TAG = LightUp.class.getName();
	private SensorManager sensorManager;
	Sensor proximitySensor;
	private Handler handler;
	private Prefs settings;
	/**
	 * `pending` lets only the first covered reading arm a timeout; `nearby` is passed inverted as
	 * `turn_screen_on`; `immediate` stays true during the start delay so sensor events only record
	 * the distance.
	 */
	private boolean pending, nearby, immediate, useWakeLock, useHysteresis;
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	ScreenOnReceiver screenReceiver;
	/**
	 * Only read when `useHysteresis` is set, from the calibrated uncovered and covered readings.
	 */
	private float upperThreshold = 0.0f, lowerThreshold = 0.0f;

	/**
	 * Runs when the covered timeout expires: kill-popup goes to the home screen, the default path
	 * shows the popup, and alt-popup only stops the sensor, keeping the screen receiver so turning
	 * the screen on still launches it.
	 */
	private void release () {
		try {
			sensorManager.unregisterListener (this);
		} catch (Exception e) {
			e.printStackTrace ();
		}
		sensorManager = null;
		proximitySensor = null;
		if (settings.isKillPopup ()) {
			try {
				unregisterReceiver (screenReceiver);
			} catch (Exception e) {
				e.printStackTrace ();
			}
			startActivity (new Intent (Intent.ACTION_MAIN).addCategory (Intent.CATEGORY_HOME));
			finish();
		} else if (!settings.isAltPopup ()) {
			try {
				unregisterReceiver (screenReceiver);
			} catch (Exception e) {
				e.printStackTrace ();
			}
			launchNotification ();
		}

        pending = false;
		releaseWakeLock ();
	}

	/**
	 * Unregisters an existing receiver before registering again so it is never registered twice;
	 * the failure is ignored because it may already have unregistered itself.
	 */
	private void registerScreenReceiver () {
		if (screenReceiver != null) {
			try {
				unregisterReceiver (screenReceiver);
			} catch (Exception e) {

			}
		} else {
			screenReceiver = new ScreenOnReceiver ();
		}
		registerReceiver (screenReceiver, new IntentFilter (Intent.ACTION_SCREEN_ON));
	}

	private boolean isNotInCall() {
		try {
			return ((TelephonyManager) getSystemService (TELEPHONY_SERVICE)).getCallState() ==
					TelephonyManager.CALL_STATE_IDLE;
		} catch (Exception e) {
			Log.e (TAG, "Call state check error", e);
		}
		// When the call state cannot be read, the popup is still shown.
		return true;
	}

	private void scheduleRelease () {

		if (!pending) {
			nearby = true;
			pending = true;
			int timeout = settings.getProximityTimeout ();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			handler = new Handler();
			// Without a held wake lock the Handler may not run while the CPU sleeps, so a wakeup
			// alarm reopens this activity instead; e.g. timeout 5 fires 5000 ms later.
			if (!useWakeLock) {
				alarmManager.cancel (alarmIntent);
				alarmManager.set (AlarmManager.ELAPSED_REALTIME_WAKEUP,
						SystemClock.elapsedRealtime () + timeout * 1000,
						alarmIntent);
			} else {
				handler.postDelayed (new Runnable () {
					@Override
					public void run () {
						release ();
					}
				}, timeout * 1000);
			}
		}
	}

	/**
	 * Keeps the CPU awake slightly past the wait, e.g. delay 3 holds the lock 3200 ms while the
	 * callback runs at 3000 ms.
	 */
	private void waitSensorDelay (int delay) {
		if (!useWakeLock) {
			((PowerManager) getSystemService (POWER_SERVICE)).newWakeLock (PowerManager.PARTIAL_WAKE_LOCK,
					"notific:sensor_delay").acquire (delay * 1000 + 200);
		}

		handler = new Handler ();
		handler.postDelayed (new Runnable () {

			@Override
			public void run () {
				// Cleared first so later sensor events act directly; the last recorded `nearby`
				// decides the outcome now.
				immediate = false;
				if (nearby) {
					scheduleRelease();
				} else {
					stopSensing ();
				}
			}
		}, delay * 1000);
	}

	private void stopSensing () {

		nearby = false;
		// Setting `pending` makes any later scheduleRelease call do nothing, so no timeout fires
		// after the popup launches.
		pending = true;

		if (sensorManager != null) {
			sensorManager.unregisterListener (this);
			sensorManager = null;
		}
        proximitySensor = null;
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		launchNotification ();
	}

	public void launchNotification() {
		if (isNotInCall()) {
			Intent intent = null;
			if (settings.getDisplayTheme ().equals ("NotifyMe legacy")) {
				intent = new Intent (this, NotificationActivity.class);
			} else {
				intent = new Intent (this, WearNotificationActivity.class);
			}
			//Unless the display is turned off due to near by sensor
			//Turn on the screen and show the popup
			intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK)
							.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TASK)
									.putExtra ("turn_screen_on", !nearby);
			// A one-second partial wake lock covers the launch only when the screen should turn on
			// and no wake lock is already held.
			if (!nearby && !useWakeLock) {
				((PowerManager) getSystemService (POWER_SERVICE)).newWakeLock (PowerManager.PARTIAL_WAKE_LOCK,
						"notific:Screen_On").acquire (1000);

			}
			try {
				startActivity (intent);
			} catch (IllegalArgumentException e) {
				e.printStackTrace ();
			}
		}
		// While covered the screen stays off, so the lock held for this popup is released here.
		if (nearby) {
			releaseWakeLock ();
		}
		//Just to be sure !
		finish ();
	}

	/**
	 * Only acts in wake-lock mode, on the lock owned by NotificationListener.
	 */
	public void releaseWakeLock () {
		if (useWakeLock) {
			if (NotificationListener.wakeLock != null && NotificationListener.wakeLock.isHeld ()) {
				NotificationListener.wakeLock.release ();
			}
		}
	}

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// `resumed` is static, so it is shared by every instance of this activity and reset on
		// each creation.
		resumed = false;
		immediate = true;
		super.onCreate (savedInstanceState);
		settings = new Prefs (getApplicationContext ());
		pending = false;
		nearby = false;
		useWakeLock = settings.isHoldWakelock ();
		if (!useWakeLock) {
			alarmManager = (AlarmManager) getSystemService (ALARM_SERVICE);
			// The fixed request code 10 yields the same PendingIntent each time, so the cancel
			// calls match the alarm that was set.
			alarmIntent = PendingIntent.getActivity (this, 10, new Intent (this, LightUp.class).
							putExtra ("sensorRelease", true).
							setFlags (Intent.FLAG_ACTIVITY_NEW_TASK).
							setFlags (Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		if (settings.isTurnScreenOn()) {
			if (settings.isProximityEnabled()) {
				useHysteresis = settings.isCalibrateEnabled ();
				if (useHysteresis) {
					upperThreshold = settings.getUncoveredValue ();
					lowerThreshold = settings.getCoveredValue ();
				}
                sensorManager = (SensorManager) getSystemService (SENSOR_SERVICE);
                proximitySensor = sensorManager.getDefaultSensor (Sensor.TYPE_PROXIMITY);
				if (proximitySensor != null) {
					registerScreenReceiver();
					int delay = settings.getSensorDelay ();
					// A delay of 0 means no waiting window: the first reading acts straight away.
					if (delay == 0) {
						immediate = false;
					}
					sensorManager.registerListener(this, proximitySensor, SensorManager
							.SENSOR_DELAY_GAME);
					if (delay != 0) {
						waitSensorDelay(delay);
					}
				} else {
					launchNotification();
				}
			} else {
				launchNotification ();
			}
		} else {
			// With screen-on disabled, `nearby` true launches the popup without turning the screen
			// on and releases the held lock.
			nearby = true;
			launchNotification ();
		}
	}

	@Override
	protected void onDestroy () {

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// Exceptions below are ignored because the sensor or receiver may already be released.
		if (!useWakeLock) {
			alarmManager.cancel (alarmIntent);
		}
		try {
			sensorManager.unregisterListener (this);
		} catch (Exception e1) {

		}
		//receiver
		try {
			unregisterReceiver (screenReceiver);
		} catch (Exception e) {

		}
		super.onDestroy ();
	}

	@Override
	protected void onNewIntent (Intent intent) {
		// The alarm relaunch carries `sensorRelease`; any other new intent after a resume
		// recreates the activity to start sensing again.
		if (intent.getBooleanExtra ("sensorRelease", false)) {
			release ();
		} else if (resumed) {
			recreate ();
		}
	}

	/**
	 * When the screen turns on, it unregisters itself so it fires once, then shows the popup.
	 */
	private class ScreenOnReceiver extends BroadcastReceiver {

		@Override
		public void onReceive (Context context, Intent intent) {
			try {
				context.unregisterReceiver(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			launchNotification ();
		}
	}

	private static boolean resumed;

	@Override
	protected void onResume () {
		super.onResume();
		resumed = true;
	}

	@Override
	public void onAccuracyChanged (Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged (SensorEvent event) {
		boolean isNear;
		if (useHysteresis) {
			int dist = (int) event.values[0];
			// Near only when the integer reading equals the covered value and differs from the
			// uncovered one; e.g. covered 0 and uncovered 5 gives 0 near, 3 and 5 far.
			isNear = dist == (int) lowerThreshold && dist != (int) upperThreshold;
		} else {
			// Without calibration, any reading below the maximum range counts as near; e.g. max 5,
			// reading 0 near, reading 5 far.
			isNear = (int) event.values[0] < (int) proximitySensor.getMaximumRange();
		}
		
		if (isNear) {
			nearby = true;
			if (!immediate) {
				scheduleRelease();
			}
		} else {
			nearby = false;
			if (!immediate) {
				stopSensing();
			}
		}
	}

}

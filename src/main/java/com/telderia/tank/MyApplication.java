package com.telderia.tank;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * The game's application: creates the SDK's single instance and keeps the game's activities so
 * that a restart can finish them all.
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate, so it is null before the application is created.
	 */
	private static MyApplication instance;
	/**
	 * Kept until AppExit; nothing here removes an activity when it is destroyed.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		GameMethod.getInstance(this).applicationInit(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Finishes every kept activity; the caller ends the process itself.
	 */
	public void AppExit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared so that a second call finishes nothing twice.
		activities.clear();
	}
}

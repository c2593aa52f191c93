/*
 * Getter/setter holder for one launchable activity: its display name, package, activity class and
 * icon. All four fields are mutable and stay null until their setter is called.
 */
package com.calrotor.launchkey;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one launchable activity listed by SelectApplication.
 */
public class App {

    //private variables
    private String appName;
    private String appPackage;
    /**
     * Fully qualified activity class name. In the tests it is the package plus ".Main", as
     * TestApps registers it.
     */
    private String appClass;
    private Drawable appIcon;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public String getAppClass() {
		return appClass;
	}

	public void setAppClass(String appClass) {
		this.appClass = appClass;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}

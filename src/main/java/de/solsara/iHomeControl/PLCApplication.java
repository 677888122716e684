/*
 * Application subclass holding one public demoMode flag, which stays false until something sets
 * it.
 */
package de.solsara.iHomeControl;

import android.app.Application;

public class PLCApplication extends Application
{
    public boolean demoMode;
}

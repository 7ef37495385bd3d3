package cn.jpush.android.api;

import android.app.Activity;

/** Stand-in for JPush's cn.jpush.android.api.InstrumentedActivity: a plain Activity (no push statistics are reported). */
public class InstrumentedActivity extends Activity {
}

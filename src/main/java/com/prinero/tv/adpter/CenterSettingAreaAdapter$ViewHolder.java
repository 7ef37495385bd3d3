package com.prinero.tv.adpter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's views so recycled rows skip findViewById.
 */
public class CenterSettingAreaAdapter$ViewHolder {
  public LinearLayout layout;
  
  public TextView textView;
}

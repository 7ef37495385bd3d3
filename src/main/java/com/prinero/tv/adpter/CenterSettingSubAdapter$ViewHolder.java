package com.prinero.tv.adpter;

import android.widget.TextView;

/**
 * Caches the row's text view for recycled rows.
 */
public class CenterSettingSubAdapter$ViewHolder {
  public TextView textView;
}

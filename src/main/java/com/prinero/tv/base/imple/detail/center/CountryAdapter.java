/*
 * Backs the province wheel: item count and item text are read live from the owning
 * EditAddressActivity's countries array, and each row's text is placed in the country_name view of
 * the item layout.
 */
package com.prinero.tv.base.imple.detail.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.tv.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Country adapter
 */
class CountryAdapter extends AbstractWheelTextAdapter
{
	final EditAddressActivity activity;
    protected CountryAdapter(EditAddressActivity activity,Context context)
    {
        super(context, 2130903085, 0);
        this.activity = activity;
        setItemTextResource(R.id.country_name);
    }
    
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent)
    {
        return super.getItem(index, cachedView, parent);
    }
    
    @Override
    protected CharSequence getItemText(int index)
    {
    	// index falls within 0..countries.length-1, as reported by getItemsCount, so countries
    	// must be filled before this adapter is attached.
    	return activity.countries[index];
    }
    
    @Override
    public int getItemsCount()
    {
        return activity.countries.length;
    }
}

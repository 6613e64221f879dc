/*
 * Relays device shutdown broadcasts to subscribers of the OnShutDown event. register attaches an
 * internal BroadcastReceiver on the given context for the standard shutdown action plus a
 * quick-boot power-off action, unregister detaches it, and the enabled flag keeps repeated calls
 * to either one harmless.
 */
package core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import core.helpers.IReceiver;
import core.lang.Event;
import core.lang.EventArgs;

public class ShutDownReceiver implements IReceiver {
	
	public static String EVENT_SHUTDOWN = "EVENT_SHUTDOWN";
	
	public Event OnShutDown = new Event();
	private Context context;
	
	public ShutDownReceiver(Context context) {
		this.context = context;
	}
	
	
	@Override
	public void register() {
		if(enabled) return;
		IntentFilter filter = new IntentFilter(Intent.ACTION_SHUTDOWN);
		filter.addAction("android.intent.action.QUICKBOOT_POWEROFF");
		context.registerReceiver(mReceiver, filter);
		enabled = true;
	}
	
	@Override
	public void unregister() {
		if(enabled)  {
			context.unregisterReceiver(mReceiver);
			enabled = false;
		}
	}
	
	@Override
	public boolean isRegistered() {
		return enabled;
	}

	
	private BroadcastReceiver mReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Every matching broadcast fires the event with EVENT_SHUTDOWN as its name, this
			// object as sender and empty arguments.
			OnShutDown.fire(EVENT_SHUTDOWN, ShutDownReceiver.this, EventArgs.empty);
		}
	};
	
	/**
	 * Starts false; it guards unregister because unregistering a receiver that is not registered
	 * throws IllegalArgumentException.
	 */
	boolean enabled;
	
}

/*
 * Starts and ends a user session on the device. initSession marks the app online and stores the
 * current process id, while logout reverses this and tears down user state. Both methods catch and
 * log any exception, so a failing step skips every later step without the error reaching the
 * caller.
 */
package com.valmeza.android.selnevio.utils;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.utils.SecuredSharedPreferences;
import app.refresh.RefreshManager;
import app.session.SessionAlarmManager;
import com.valmeza.android.components.data.DataFactory;
import com.valmeza.android.components.services.LocationService;
import com.valmeza.android.selnevio.model.filter.RSPPulseFilter;
import com.valmeza.android.selnevio.network.SelneVioAdapterHelper;
import com.valmeza.android.utils.R;
import com.valmeza.android.utils.android.AndroidUtils;
import com.valmeza.android.utils.filemanager.utils.FileUtils;
import com.valmeza.android.utils.highlight.HighlightDescriptor;
import com.valmeza.android.utils.logging.RflxLoggerUtil;
import com.valmeza.android.utils.network.RSPNetworkAdapter;
import com.valmeza.android.utils.string.Hex;

public class SessionManager {
	private Context context;
	
	public SessionManager(Context context){
		this.context = context;		
	}

	/**
	 * Deletes the data held by DataFactory; it is called on logout and on a fresh session start.
	 */
	private void clearUserData() {
		DataFactory.getInstance().deleteData();
	}
	
	public void logout(){
		try {
			SelneVioUtils.saveTempPermission(context, context.getString(R.string.mwconfig_IS_APP_ONLINE), false);
			SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(com.valmeza.android.mywork1610.R.string.mwconfig_defaultPreferences)));
			SharedPreferences.Editor editor = pref.edit();
			// Stores -1 as the process id, while initSession stores the live pid under the same
			// key.
			editor.putInt(Hex.toHex("App_PID"), -1).commit();
			editor.commit();
			RSPSession.getInstance().setDeptChanged(false);
			RSPSession.getInstance().setUnitChanged(false);
			RSPUserData.clearUserData();
			SessionAlarmManager.getInstance().cancelAlarms(context, true);
			AndroidUtils.cancelAllNotification(context);
			RSPPulseFilter.resetAllFilter();
			RefreshManager.getInstance().resetAll();
			Service locationService = LocationService.getInstance();
			if (null != locationService) {
				locationService.stopSelf();
			}
			// Storage deletion is started asynchronously, so logout can return before the files
			// are gone.
			SelneVioUtils.deleteDirectoryAsync(FileUtils.INSTANCE.getStorageDirectory(context));
			clearUserData();
			// Drops idle pooled connections so that the next session opens new ones.
			RSPNetworkAdapter.INSTANCE.getNetworkClient(context, new SelneVioAdapterHelper(context
					, "")).connectionPool().evictAll();
			SecuredSharedPreferences.Companion.getPrefs(context,"TempUserPerm").edit().clear().commit();
			new AppShortcuts(context).removeDynamicShortcuts();
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException("MyWork", e);
		}
	}
	
	public void initSession(Bundle userData){
		try {
			// A null bundle means a fresh start that resets user data, shortcuts and highlights; a
			// non-null bundle skips that reset.
			if (null == userData) {
				// do not clear userdata while session restores
				clearUserData();
				new AppShortcuts(context).updateShortcuts();
				HighlightDescriptor.INSTANCE.clearAll();
			}
			SelneVioUtils.saveTempPermission(context, context.getString(R.string.mwconfig_IS_APP_ONLINE), true);
			SharedPreferences pref = SecuredSharedPreferences.Companion.getPrefs(context, Hex.toHex(context.getString(com.valmeza.android.mywork1610.R.string.mwconfig_defaultPreferences)));
			SharedPreferences.Editor editor = pref.edit();
			// Records this process's pid, replacing the -1 written by logout.
			editor.putInt(Hex.toHex("App_PID"), android.os.Process.myPid()).commit();
			editor.commit();
		} catch (Exception e) {
			RflxLoggerUtil.INSTANCE.logException("MyWork", e);
		}
	}

}

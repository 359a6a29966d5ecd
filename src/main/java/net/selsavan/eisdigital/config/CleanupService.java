/*
 * Wipes the device's stored data for the institute held in LoginActivity.INST_ID, then empties
 * several file directories. The constructor opens a message service and a master data service.
 * deleteAllDataFromDB then runs every delete through those two services and FileUtility. Each step
 * sits in its own try block that only prints the stack trace, so a failing table or folder never
 * stops the steps after it and the caller never sees an error.
 */
package net.selsavan.eisdigital.config;

import android.content.Context;

import com.selsavan.mobile.menu.Menu;

import java.util.List;

import net.selsavan.eisdigital.LoginActivity;
import net.selsavan.eisdigital.msg.PushNotificationHandlerService;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.util.FileUtility;

public class CleanupService {
	
	PushNotificationHandlerService pushNotificationHandlerService;

	MasterService masterService;
	Context context;

	/**
	 * Both services are opened here, before any delete, so deleteAllDataFromDB can call them at
	 * once.
	 */
	public CleanupService(Context context) {
		this.context = context;
		pushNotificationHandlerService = new PushNotificationHandlerService(context);
		pushNotificationHandlerService.open();
		masterService = new MasterService(context);
		masterService.open();
	}
	
	public void deleteAllDataFromDB() {
		try {
			masterService.deleteAllColleges(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		try {
			masterService.deleteAllBatches(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		try {
			masterService.deleteAllCourses(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		try {
			masterService.deleteAllEnqSources(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		try {
			masterService.deleteAllMediums(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		try {
			masterService.deleteAllLeadStatus(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		// This call, like the config delete and the online test truncation below, takes no
		// institute argument.
		try {
			masterService.deleteAllEnquiry();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		try {
			pushNotificationHandlerService.deleteAllMessagesFromMobileDatabase(LoginActivity.INST_ID);
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		// The permitted menus are read before deleteAllInstModuleApp runs, because each menu
		// supplies the instModuleAppId whose permission rows are removed. A null list skips
		// straight to the module app delete.
		try{
			List<Menu> allPermittedMenusList = masterService.findAllPermittedMenus(LoginActivity.INST_ID);
			if(allPermittedMenusList != null) {
				for(Menu menu : allPermittedMenusList) {
					masterService.deleteAllPermissionApp(menu.getInstModuleAppId(), LoginActivity.INST_ID);
				}
			}
			masterService.deleteAllInstModuleApp(LoginActivity.INST_ID);
		}catch(Throwable th){
			th.printStackTrace();
		}
		
		try {
			masterService.deleteAllConfig();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
		
		try {
			masterService.truncateOnlineTestRelatedTables();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		

		
		// for deleting all files
		try{
			// Each folder has its own try, so the remaining folders are still emptied if this one
			// fails.
			FileUtility.deleteAllFiles(FileUtility.TEMP);
		}catch (Throwable e) {
			e.printStackTrace();
		}
		
		try{
			FileUtility.deleteAllFiles(FileUtility.SERVER_IMAGES_DIR);
		}catch (Throwable e) {
			e.printStackTrace();
		}
		
		try{
			FileUtility.deleteAllFiles(FileUtility.LOG_DIR);
		}catch (Throwable e) {
			e.printStackTrace();
		}
		
		try{
			FileUtility.deleteAllFiles(FileUtility.SCREENSHOTS_DIR);
		}catch (Throwable e) {
			e.printStackTrace();
		}
		
		try{
			FileUtility.deleteAllFiles(FileUtility.APP_DIR);
		}catch (Throwable e) {
			e.printStackTrace();
		}
		
	}

}

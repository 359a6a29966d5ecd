package net.selsavan.eisdigital.enquiry.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.selsavan.mobile.domain.EnquiryRest;

import java.util.ArrayList;
import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.operator.service.MasterService;
import net.selsavan.eisdigital.operator.service.SchedulerJob;
import net.selsavan.eisdigital.util.CustomDialogWithMsg;
import net.selsavan.eisdigital.util.HttpUtil;

/**
 * Sends one local (unsynced) enquiry to the backend with the background job's sync task
 * (POST enquiry/bulkSave, which deletes the accepted local row), then tells the user and moves on.
 */
public class EnquiryService {

    Context context;
    MasterService masterService;
    SchedulerJob schedulerJob;
    CustomDialogWithMsg customDialogWithMsg;

    public EnquiryService(Context context) {
        this.context = context;
        masterService = new MasterService(context);
        schedulerJob = new SchedulerJob(context);
        customDialogWithMsg = new CustomDialogWithMsg(context, true);
    }

    /**
     * Syncs the enquiry, then opens a new enquiry form. A null enquiry (the row is already gone,
     * e.g. synced by the background job) opens the form at once.
     */
    public void syncAndAddMoreData(EnquiryRest enquiryRest) {
        sync(enquiryRest, true);
    }

    /**
     * Syncs the enquiry, then opens the enquiry list.
     */
    public void syncEnquiry(EnquiryRest enquiryRest) {
        sync(enquiryRest, false);
    }

    private void sync(EnquiryRest enquiryRest, boolean addMore) {
        if (enquiryRest == null) {
            next(addMore);
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!HttpUtil.hasConnection(connectivityManager)) {
            Toast.makeText(context, "Check internet connection then try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        List<EnquiryRest> enquiryList = new ArrayList<>();
        enquiryList.add(enquiryRest);
        new SingleEnquirySyncTask(schedulerJob, enquiryList, enquiryRest.getEnquiryId(), addMore).execute();
    }

    private void next(boolean addMore) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (addMore) {
            AppNavigator.enquiryForm(context, null);
        } else {
            AppNavigator.enquiryList(context, null, null);
        }
    }

    class SingleEnquirySyncTask extends SchedulerJob.EnquirySyncTask {
        Long enquiryId;
        boolean addMore;

        SingleEnquirySyncTask(SchedulerJob schedulerJob, List<EnquiryRest> enquiryList, Long enquiryId, boolean addMore) {
            schedulerJob.super(enquiryList);
            this.enquiryId = enquiryId;
            this.addMore = addMore;
        }

        @Override
        protected void onPreExecute() {
            customDialogWithMsg.showLoading("Enquiry Syncing...");
        }

        @Override
        protected void onPostExecute(String result) {
            // the job's handler deletes the local rows that the backend accepted
            super.onPostExecute(result);
            masterService.open();
            if (masterService.findEnquiryById(enquiryId) == null) {
                customDialogWithMsg.showSuccessMessage("Enquiry moved on Cloud successfully", true);
                customDialogWithMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        next(addMore);
                    }
                });
            } else {
                customDialogWithMsg.showFailMessage(HttpUtil.hasError(result) ? result : "Failed to synch Enquiry", true);
            }
        }
    }
}

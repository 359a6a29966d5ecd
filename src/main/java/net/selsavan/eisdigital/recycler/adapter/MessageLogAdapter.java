/*
 * Shows a list of SMSLog records as rows of layout_message_log_row in a RecyclerView.
 * onCreateViewHolder inflates a row and wraps it in SMSLogReportsVH, which looks up the six text
 * views once per holder. onBindViewHolder fills those views from the item at the given position
 * and colours the status cell by delivery status. After each bind it passes the position and the
 * current row count to an optional MyRecyclerPositionHandler, which is set through the setter.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsavan.report.SMSLog;

import java.util.List;

import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;

public class MessageLogAdapter extends RecyclerView.Adapter<MessageLogAdapter.SMSLogReportsVH> {

    Context context;
    List<SMSLog> smsLogList;
    MyRecyclerPositionHandler myRecyclerPositionHandler;

    public MessageLogAdapter(Context context, List<SMSLog> smsLogList) {
        this.context=context;
        this.smsLogList = smsLogList;
    }

    @Override
    public SMSLogReportsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_log_row, parent, false);
        return new SMSLogReportsVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SMSLogReportsVH holder, int position) {
        SMSLog smsLog=smsLogList.get(position);
        holder.tvMobileNo.setText(smsLog.getMobile());
        // The pattern gives a two-digit year and a 12-hour clock followed by an AM/PM marker.
        holder.tvDateTime.setText(DateUtility.dateToString(smsLog.getSendDate(),"dd/MM/yy hh:mm:ss a"));
        holder.tvShortCode.setText(smsLog.getSenderId());
        holder.tvDesc.setText(smsLog.getSmsText());
        holder.tvTXNRoute.setText(smsLog.getRoute());
        // The match ignores case, so "delivered" also turns green. Any other status turns yellow.
        // A null status throws NullPointerException here, before any colour is set.
        if(smsLog.getDeliveryStatus().equalsIgnoreCase("DELIVERED"))
            holder.tvSMSStatus.setBackgroundColor(context.getResources().getColor(R.color.green));
        else
            holder.tvSMSStatus.setBackgroundColor(context.getResources().getColor(R.color.yellow));
        holder.tvSMSStatus.setText(smsLog.getDeliveryStatus());



        // Runs on every bind, including rebinds of rows that scroll back into view, so the handler
        // can see the same position more than once. With no handler set, nothing is reported.
        if(myRecyclerPositionHandler!=null)
            myRecyclerPositionHandler.newRowAdded(position,getItemCount());
    }

    @Override
    public int getItemCount() {
        return smsLogList.size();
    }

    class SMSLogReportsVH extends RecyclerView.ViewHolder {
        TextView
                tvMobileNo, tvDateTime, tvShortCode, tvTXNRoute, tvDesc, tvSMSStatus;

        /**
         * The views are found once here, so each bind only sets text and colour.
         */
        public SMSLogReportsVH(@NonNull View itemView) {
            super(itemView);
            tvMobileNo=itemView.findViewById(R.id.tvMobileNo);
            tvDateTime=itemView.findViewById(R.id.tvDateTime);
            tvShortCode=itemView.findViewById(R.id.tvShortCode);
            tvTXNRoute=itemView.findViewById(R.id.tvTXNRoute);
            tvDesc=itemView.findViewById(R.id.tvDesc);
            tvSMSStatus=itemView.findViewById(R.id.tvSMSStatus);
        }
    }

    public MyRecyclerPositionHandler getMyRecyclerPositionHandler() {
        return myRecyclerPositionHandler;
    }

    /**
     * A handler set here takes effect from the next bind; passing null stops the callbacks.
     */
    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }
}

/*
 * Shows a list of SMSSendRequest records as rows of layout_sms_delivery_report_row. Each bind
 * fills in the balance, consumed and sent counts and the formatted send time. It splits the remark
 * into a short code and a description and picks a delivered or waiting icon. It colours the
 * balance red when it is below one. It reports the position to an optional
 * MyRecyclerPositionHandler and sets a click listener that opens the message log for that request,
 * titled with the send time.
 */
package net.selsavan.eisdigital.recycler.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsavan.report.SMSSendRequest;

import java.util.List;

import net.selsavan.eisdigital.AppNavigator;
import net.selsavan.eisdigital.R;
import net.selsavan.eisdigital.util.DateUtility;

public class SMSDeliveryReportsAdapter extends RecyclerView.Adapter<SMSDeliveryReportsAdapter.SMSDeliveryReportsVH> {

    Context context;
    List<SMSSendRequest> smsSendRequestList;
    MyRecyclerPositionHandler myRecyclerPositionHandler;

    public SMSDeliveryReportsAdapter(Context context, List<SMSSendRequest> smsSendRequestList) {
        this.context=context;
        this.smsSendRequestList = smsSendRequestList;
    }

    @Override
    public SMSDeliveryReportsVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sms_delivery_report_row, parent, false);
        return new SMSDeliveryReportsVH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SMSDeliveryReportsVH holder, final int position) {
        final SMSSendRequest smsSendRequest=smsSendRequestList.get(position);
        final String dos;
        // Holders are reused, so the listener left from the previous row is cleared before the new
        // one is attached at the end of this method.
        holder.itemView.setOnClickListener(null);
        holder.tvBalance.getTextColors();
        // The balance and count getters must return non-null objects, because toString is called
        // on each of them.
        holder.tvBalance.setText(smsSendRequest.getRemainingBalance().toString());
        holder.tvSMSConsumed.setText(smsSendRequest.getBalanceConsumed().toString());
        holder.tvSMSSent.setText(smsSendRequest.getTotalSend().toString());

        // The date is formatted once and held in a final local, so the click listener below can
        // capture it for its title.
        dos=DateUtility.dateToString(smsSendRequest.getDos(),"dd/MM/yyyy hh:mm:ss a");

        holder.tvDateTime.setText(dos);

        // Splits only at the first "<br/>". For example, "ABC<br/>Hi<br/>There" gives the short
        // code "ABC" and the description "Hi<br/>There". A remark with no marker goes entirely to
        // the short code, and the description is left empty.
        String [] split=smsSendRequest.getRemark().split("<br/>",2);

        holder.tvShortCode.setText(split[0]);
        holder.tvDesc.setText(split.length > 1 ? split[1] : "");
        holder.tvTXNRoute.setText(smsSendRequest.getRoute());

        // Both icons are set on every bind, because a reused holder may still show the other
        // icon's visibility from its previous row.
        if(smsSendRequest.getDeliveryReportGenAttempt1()){
            holder.imgSMSDelivered.setVisibility(View.VISIBLE);
            holder.imgSMSWaiting.setVisibility(View.GONE);
        }else{
            holder.imgSMSDelivered.setVisibility(View.GONE);
            holder.imgSMSWaiting.setVisibility(View.VISIBLE);
        }

        // Compares the integer value, so a remaining balance of 0 or any negative value shows in
        // red2. Anything of 1 or more shows in tvGray.
        if(smsSendRequest.getRemainingBalance().intValue()<1)
            holder.tvBalance.setTextColor(context.getResources().getColor(R.color.red2));
        else
            holder.tvBalance.setTextColor(context.getResources().getColor(R.color.tvGray));


        if(myRecyclerPositionHandler!=null)
            myRecyclerPositionHandler.newRowAdded(position,getItemCount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is " at " followed by the dd/MM/yyyy time string built above. The
                // captured request and context are passed on to open the message log.
                String title=" at "+dos;
                AppNavigator.openMessageLogActivity(context,smsSendRequest,title);
            }
        });
    }

    @Override
    public int getItemCount() {
        return smsSendRequestList.size();
    }

    class SMSDeliveryReportsVH extends RecyclerView.ViewHolder{
        TextView
                tvBalance,tvSMSConsumed,tvSMSSent, tvDateTime, tvShortCode, tvTXNRoute, tvDesc;
        ImageView imgSMSWaiting,imgSMSDelivered;

        public SMSDeliveryReportsVH(@NonNull View itemView) {
            super(itemView);
            tvBalance=itemView.findViewById(R.id.tvBalance);

            tvSMSConsumed=itemView.findViewById(R.id.tvSMSConsumed);
            tvSMSSent=itemView.findViewById(R.id.tvSMSSent);

            tvBalance=itemView.findViewById(R.id.tvBalance);
            tvDateTime=itemView.findViewById(R.id.tvDateTime);
            tvShortCode=itemView.findViewById(R.id.tvShortCode);
            tvTXNRoute=itemView.findViewById(R.id.tvTXNRoute);
            tvDesc=itemView.findViewById(R.id.tvDesc);

            imgSMSWaiting=itemView.findViewById(R.id.imgSMSWaiting);
            imgSMSDelivered=itemView.findViewById(R.id.imgSMSDelivered);
        }
    }

    public MyRecyclerPositionHandler getMyRecyclerPositionHandler() {
        return myRecyclerPositionHandler;
    }

    public void setMyRecyclerPositionHandler(MyRecyclerPositionHandler myRecyclerPositionHandler) {
        this.myRecyclerPositionHandler = myRecyclerPositionHandler;
    }
}

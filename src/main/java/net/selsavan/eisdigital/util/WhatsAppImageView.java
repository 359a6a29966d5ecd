/*
 * Image button, hidden until init is called, that opens a chat for a stored number through
 * UtilityService.openWhatsApp when tapped.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import net.selsavan.eisdigital.R;

public class WhatsAppImageView extends AppCompatImageView implements View.OnClickListener {
    String mobile;
    String msg;
    Context context;

    public WhatsAppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts hidden; init makes it visible and sets the click listener, so it cannot be
        // clicked first.
        setVisibility(View.GONE);
        setBackground(getResources().getDrawable(R.drawable.ic_whatsapp_24dp));
    }

    public void init(Context context, String mobile, String msg) {
        this.mobile = mobile;
        this.context = context;
        this.msg = msg;
        setOnClickListener(this);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Sends the number and message stored by init.
        UtilityService.openWhatsApp(context, mobile, msg);
    }
}

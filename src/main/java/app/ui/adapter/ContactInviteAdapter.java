/*
 * Lists device contacts and lets the user invite one through WhatsApp, SMS or the system share
 * sheet. items is the list being shown, and allItems is a copy of the full set taken when the
 * adapter is built. filter rebuilds items from allItems, so a search can widen again after it
 * narrows. Tapping a row passes the contact's code joined to its number to showInviteDialog. That
 * dialog's three action buttons each launch an intent carrying the same invite text.
 */
package app.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pellelix.blufff.R;
import com.pellelix.blufff.models.DeviceContact;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ContactInviteAdapter extends RecyclerView.Adapter<ContactInviteAdapter.ContactViewHolder> {

    Context context;
    /**
     * The caller's list, emptied and refilled in place by filter, so the caller also sees the
     * filtered contents.
     */
    ArrayList<DeviceContact> items = new ArrayList<>();
    /**
     * A snapshot of the starting contacts. Later changes to the caller's list do not reach it, so
     * filter only ever searches this set.
     */
    ArrayList<DeviceContact> allItems = new ArrayList<>();


    public ContactInviteAdapter(Context context, ArrayList<DeviceContact> items) {
        this.context = context;
        this.items = items;
        allItems.addAll(items);

    }


    @Override
    public void onBindViewHolder(final ContactInviteAdapter.ContactViewHolder holder, final int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.flaterView.setText(items.get(position).getName());
        holder.numberView.setText(items.get(position).getNumber());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code and number are joined with no separator; code "44" and number "7700" give
                // "447700". That string becomes both the WhatsApp phone parameter and the sms:
                // target.
                showInviteDialog(items.get(position).getCode()+items.get(position).getNumber());
            }
        });
    }

    @Override
    public ContactInviteAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_contact, parent, false);
        ContactViewHolder viewHolder = new ContactViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        Log.e("ttt",""+"Size : "+items.size());
        return items.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        LinearLayout inviteLayout;

        TextView nameView, numberView,flaterView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            inviteLayout = itemView.findViewById(R.id.ll_invite);
            nameView = itemView.findViewById(R.id.name);
            numberView = itemView.findViewById(R.id.number);
            flaterView=itemView.findViewById(R.id.flater);

        }
    }


    private void showInviteDialog(String phone){
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_sent_option_you);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes before widening, so only the width changes. The
        // transparent background then lets the dialog layout's own shape show.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);


        TextView btn_cancel=(TextView) dialog.findViewById(R.id.btn_cancel);
        TextView btn_whatsapp=(TextView) dialog.findViewById(R.id.btn_whatsapp);
        TextView btn_share=(TextView) dialog.findViewById(R.id.btn_share);
        TextView btn_sms=(TextView) dialog.findViewById(R.id.btn_sms);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager packageManager = context.getPackageManager();
                Intent i = new Intent(Intent.ACTION_VIEW);

                try {


                    // The invite text is URL-encoded as UTF-8 so spaces and punctuation survive as
                    // the text parameter; phone is inserted as it is.
                    String url = "https://api.whatsapp.com/send?phone="+ phone +"&text=" + URLEncoder.encode("Hey - Did you get my Blufff invite? Let join now ! Here is the link: https://invite.example/app", "UTF-8");

                    // Pinning the package lets only WhatsApp handle the link. If nothing resolves,
                    // no activity starts and the not-installed toast is shown.
                    i.setPackage("com.whatsapp");
                    i.setData(Uri.parse(url));
                    if (i.resolveActivity(packageManager) != null) {
                        context.startActivity(i);
                    } else {
                        Toast.makeText(context,"Whatsapp is not installed in your phone.",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // URLEncoder.encode declares UnsupportedEncodingException, and startActivity
                    // can throw. Any exception here falls back to the same not-installed toast.
                    Toast.makeText(context,"Whatsapp is not installed in your phone.",Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sms: URI carries the joined number as the recipient, and the message text is
                // prefilled through the sms_body extra.
                Uri smsUri = Uri.parse("sms:"+phone);
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);
                smsIntent.putExtra("sms_body", "Hey - Did you get my Blufff invite? Let join now ! Here is the link: https://invite.example/app");
                context.startActivity(smsIntent);

            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubText = "Share blufff invite";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText);
                String shareBodyText = "Hey - Did you get my Blufff invite? Let join now ! Here is the link: https://invite.example/app";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // createChooser shows the app picker with this title each time, instead of going
                // straight to a default share target.
                context.startActivity(Intent.createChooser(sharingIntent, "Share blufff invite"));
            }
        });

        dialog.show();
    }
    /**
     * Matches the name without regard to case and the number as a plain substring, and empty text
     * restores every contact. For example, "an" matches "Anna" and "Dan", and "55" matches any
     * number containing 55.
     */
    public void filter(String text) {
        ArrayList<DeviceContact> list = new ArrayList<>();
        if (text.isEmpty()) {
            list.addAll(allItems);
        } else {
            for (DeviceContact item : allItems) {
                if (item.getName().toLowerCase().contains(text.toLowerCase()) || item.getNumber().contains(text)) {
                    list.add(item);
                }

            }
        }
        // Clearing and refilling keeps the same list object the caller passed in, rather than
        // swapping in a new reference.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
        // list is only a temporary. Clearing it after addAll leaves items intact, because items
        // holds its own references.
        list.clear();
    }

}

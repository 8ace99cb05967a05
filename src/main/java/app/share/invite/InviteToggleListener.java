/*
 * Switches the invite record list between showing all records and the shorter view: each click
 * flips the activity's shared showAll flag. It then asks the activity to redraw the records with
 * the stored adapter, image and label.
 */
package app.share.invite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltafen.def.share.ui.InviteActivity;

public class InviteToggleListener implements View.OnClickListener {

    public final InviteActivity activity;
    public final InviteRecordAdapter adapter;
    public final ImageView imageView;
    public final TextView textView;

    public InviteToggleListener(InviteActivity activity, InviteRecordAdapter adapter, ImageView imageView, TextView textView) {
        this.activity = activity;
        this.adapter = adapter;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        activity.showAll = !activity.showAll;
        activity.updateRecordView(adapter, imageView, textView);
    }
}

/*
 * Fills a list with newsletter rows, each showing a title, an issue date and an image that Glide
 * loads from the item's URL. getView reuses the row view the list hands back when there is one,
 * inflates newsletter_row otherwise, and then fills it from the item at that position.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.NewsletterData;

import java.util.ArrayList;

public class NewsletterAdapter extends ArrayAdapter<NewsletterData> {
    public NewsletterAdapter(Activity context, ArrayList<NewsletterData> newsletterData) {
        // The layout resource is 0 because getView inflates its own row layout instead of relying
        // on ArrayAdapter's.
        super(context, 0, newsletterData);
    }

    @NonNull
    @Override
    public View getView(int position, View listItemView, @NonNull ViewGroup parent) {
        //Check if there is an existing view which is being reused
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(R.layout.newsletter_row, parent, false);
        }

        final NewsletterData newsletterData = getItem(position);

        // sets the position as the tag of the listItemView
        listItemView.setTag(position);

        TextView newsletterVenue = listItemView.findViewById(R.id.newsletterText);
        TextView newsletterIssue = listItemView.findViewById(R.id.newsletterDate);
        ImageView iv = listItemView.findViewById(R.id.iv_image);


        // With a null item nothing is set, so a reused row keeps the text and image of the item it
        // showed before.
        if (newsletterData != null) {
            newsletterVenue.setText(newsletterData.getTitle());
            newsletterIssue.setText(newsletterData.getIssueDate());
            Glide.with(getContext()).load(newsletterData.getImageUrl()).into(iv);
        }
        return listItemView;
    }
}

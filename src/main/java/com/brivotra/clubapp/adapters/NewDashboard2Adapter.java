/*
 * Binds a list of dashboard entries into a RecyclerView. Each row shows a caption and an icon, and
 * tapping the icon opens that entry's screen through DashboardIntent. The icon is a bundled
 * drawable chosen by the entry id, or, when the entry carries an image, a bitmap that Glide loads
 * and that is then scaled to the view's width. The first row can also host an ad carousel fed from
 * adData, whose pages open a dialog offering the ad's website or phone number.
 */
package com.brivotra.clubapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ImageListener;
import com.brivotra.clubapp.R;
import com.brivotra.clubapp.models.AdData;
import com.brivotra.clubapp.util.DashboardIntent;

import java.util.ArrayList;

public class NewDashboard2Adapter extends RecyclerView.Adapter<NewDashboard2Adapter.ViewHolder> {
    Context mContext;
    int[] sampleImages={R.drawable.a1,R.drawable.a2,R.drawable.a3};
    /**
     * Ads for the carousel, indexed by carousel page; when null the carousel is kept hidden.
     */
    ArrayList<AdData> adData;


    /**
     * The constructor replaces this with the caller's list without copying it, so getItemCount
     * follows whatever that list holds.
     */
    ArrayList<DashboardList> items=new ArrayList<>();


    /**
     * The context is cast to Activity during binding, so it must be an Activity.
     */
    public NewDashboard2Adapter(@NonNull Context context, int resource, @NonNull ArrayList<DashboardList> objects, ArrayList<AdData> adData) {

        this.adData=adData;
        mContext=context;
        this.items=objects;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.dashboard2_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final DashboardList current=items.get(position);
        DisplayMetrics displayMetrics = new DisplayMetrics();

        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example on a 1080-pixel-wide screen: 1080-12=1068, integer division by 3 gives 356 per
        // column, minus 30 gives an image width of 326.
        int width = displayMetrics.widthPixels-12;
        int columnWidth=width/3;
        int imageWidth=columnWidth-30;
        holder.image.getLayoutParams().width=imageWidth;
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.image.setPadding(10, 10, 10, 10);
        // The ad carousel is only shown on the first row for certain club ids
        if(position==0&&("1004".equals("1016")||("1004".equals("1031"))||("1004".equals("1033")))&&adData!=null)
        {
            holder.carouselView.setVisibility(View.VISIBLE);
            holder.carouselView.setPageCount(adData.size());
        }
        else
        {
            holder.carouselView.setVisibility(View.GONE);
        }

        // The carousel calls this for each of its pageCount pages, and the page position indexes
        // adData directly.
        holder.carouselView.setImageListener(new ImageListener() {
            @Override
            public void setImageForPosition(int position, ImageView imageView) {
                Log.e("here image url",adData.get(position).getImageUrl());
                // thumbnail(0.5f) shows a half-resolution version while the full image loads.
                Glide.with(mContext).load(adData.get(position).getImageUrl()).thumbnail(0.5f).into(imageView);
            }
        });

        holder.carouselView.setImageClickListener(new ImageClickListener() {
            @Override
            public void onClick(int position) {
                // The ad name is the message, and a button is added only for each field that is
                // present.
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setMessage(adData.get(position).getAdName());

                // Both null and the literal string "null" count as no link; the same rule applies
                // to the contact below.
                if(adData.get(position).getAdLink()!=null&&!adData.get(position).getAdLink().equals("null")){
                    builder.setPositiveButton("Website", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(adData.get(position).getAdLink()));
                            mContext.startActivity(browserIntent);
                        }
                    });
                }

                if(adData.get(position).getAdContact()!=null&&!adData.get(position).getAdContact().equals("null")){
                    builder.setNegativeButton("Call", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:"+adData.get(position).getAdContact()));
                            mContext.startActivity(callIntent);
                        }
                    });
                }

                AlertDialog alertDialog=builder.create();
                String adLink=adData.get(position).getAdLink();
                String adContact=adData.get(position).getAdContact();
                // A dialog with neither button would show only the name, so it appears only when
                // at least one action exists.
                if((adLink!=null&&!adLink.equals("null"))||(adContact!=null&&!adContact.equals("null")))
                    alertDialog.show();
            }
        });


        if(current!=null) holder.text.setText(current.getText());
        if (null != current) {
            try {
                if (current.getImage() == null) {
                    // A load still under way for the item this row showed before must not land.
                    Glide.clear(holder.image);
                    // The drawable name comes from the item id, e.g. id 5 gives "drawable/a5".
                    // getIdentifier returns 0 when there is no such drawable.
                    int imageResource = mContext.getResources().getIdentifier("drawable/a"+current.getId(), null, mContext.getPackageName()); // here Drawable id is used

                    if (imageResource != 0) {
                        holder.image.setImageDrawable(ContextCompat.getDrawable(mContext, imageResource));

                    } else {
                        holder.image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.a1));
                    }

                } else {

                    // The load is asynchronous, so the image is scaled to the width the view has
                    // when the bitmap arrives. The target is the view, so binding the row again
                    // cancels this load.
                    Glide.with(mContext).load(current.getImage()).asBitmap().into(new ViewTarget<ImageView, Bitmap>(holder.image) {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        holder.image.setImageBitmap(scaleToFitWidth( resource, holder.image.getWidth()));
                        }
                    });

                } }catch (Exception e){
                // Any exception while picking the drawable or starting the load falls back to
                // drawable a1. onResourceReady runs later, outside this try.
                holder.image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.a1));
            }



        }

        // The listener is set again on each bind, so a recycled row opens the item it now shows,
        // captured through the final current.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (null != current) {
                    Intent intent=new DashboardIntent(mContext,current.getId(),current.getText()).getIntent();

                    mContext.startActivity(intent);
                }
            }
        });


    }
    public static Bitmap scaleToFitWidth(Bitmap b, int width)
    {
        // Example: a 400x300 bitmap fitted to width 200 gives factor 0.5 and a 200x150 result; the
        // height is truncated to an int.
        float factor = width / (float) b.getWidth();
        Log.d("DashboardAdapter2", "factor" + factor);
        return Bitmap.createScaledBitmap(b, width, (int) (b.getHeight() * factor), true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the caption, icon and carousel once per inflated row, so binding does not repeat
     * findViewById.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;
        CarouselView carouselView;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.members);
            carouselView = itemView.findViewById(R.id.carouselView);
            image=itemView.findViewById(R.id.imageView);

        }
    }
}

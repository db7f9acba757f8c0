package app.web.dubster.prayershare;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RequestsRecyclerViewAdapter extends RecyclerView.Adapter<RequestsRecyclerViewAdapter.ViewHolder> {
    /**
     * Holds the caller's list by reference; call the notify methods after changing that list.
     */
    private List<PrayerRequest> mData;
    private Context context;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public RequestsRecyclerViewAdapter(Context context, List<PrayerRequest> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the cell layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.requests_row, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to Views
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PrayerRequest request = mData.get(position);
        holder.myTextView.setText(request.text);
        // The listener is set on every bind and replaces the one from the row's previous item, so
        // a recycled row edits the request it now shows.
        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open the editor for this prayer request
                Intent i = new Intent(context, EditPrayerRequest.class);
                // key stays null unless it was set on the loaded request.
                i.putExtra("key", request.key);
                context.startActivity(i);
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        TextView myTextView;
        ImageView imageView;
        Button editBtn;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.prayer_requests_text);
            editBtn = itemView.findViewById(R.id.prayer_requests_edit);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clicks on the row body go to the listener. The edit button consumes its own clicks,
            // so those never reach this method.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    PrayerRequest getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


}

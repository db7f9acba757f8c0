package app.web.dubster.prayershare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GroupRequestsRecyclerViewAdapter extends RecyclerView.Adapter<GroupRequestsRecyclerViewAdapter.ViewHolder> {

    private List<PrayerRequest> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    private String uid;
    /**
     * Set in onCreateViewHolder, so it exists before any row is bound or any button is clicked.
     * Each new holder replaces it with a fresh client.
     */
    OkHttpClient client;
    private String group;

    // data is passed into the constructor
    public GroupRequestsRecyclerViewAdapter(Context context, List<PrayerRequest> data, String uid, String group) {
        this.mInflater = LayoutInflater.from(context);
        // The list is stored, not copied, so getItemCount and binding reflect whatever the
        // caller's list holds.
        this.mData = data;
        this.context = context;
        this.uid = uid;
        this.group = group;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.groups_requests_row, parent, false);
        client = new OkHttpClient();
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final PrayerRequest request = mData.get(position);

        holder.myTextView.setText(request.text);

        if (request.anonymous) {
            holder.name.setText("Anonymous");
        } else {
            holder.name.setText(request.username);
        }

        // Rows are recycled, so visibility is set in both branches; otherwise a row without an
        // image could keep the previous row's picture. The launcher icon shows while the image
        // loads and if loading fails.
        if (request.image != null) {
            holder.imageView.setVisibility(View.VISIBLE);
            GlideUrl glideUrl = new GlideUrl(request.image, new LazyHeaders.Builder()
            .build());
            Glide.with(context).load(glideUrl).error(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        holder.iPrayedAboutThis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The topic is user- followed by request.user, so the notification addresses the
                // author's topic, and the adapter's group is passed as a parameter.
                Request okrequest = new Request.Builder()
                        .url("https://script.google.com/macros/s/YOUR_SCRIPT_DEPLOYMENT_ID/exec?topic=user-" + request.user + "&body=Someone saw your prayer request" +
                                " and clicked the \"I prayed about this\" button&title=Someone prayed for you!&channel=prayed&group=" + group
                        )
                        .get()
                        .build();
                Call call = client.newCall(okrequest);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Callbacks run on a background thread; the toast must be shown on the main thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "Error connecting to server!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The reply body is not read. Closing releases the connection, and a
                        // successful send shows nothing to the user.
                        response.close();
                    }
                });
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        Button iPrayedAboutThis;
        TextView name;
        ImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.group_prayer_request_text);
            iPrayedAboutThis = itemView.findViewById(R.id.i_prayed);
            name = itemView.findViewById(R.id.user_name);
            imageView = itemView.findViewById(R.id.requests_image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a row is being
            // removed, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    PrayerRequest getItem(int id) {
        // No bounds check is made, so an id outside the list throws, as List.get does.
        return mData.get(id);
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // receives row click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}

/*
 * Binds a list of video entries to grid cards, each showing a title cut to 15 characters, a
 * formatted duration, a Glide thumbnail loaded from the file path and the file's size read from
 * disk. Tapping a card passes its position to the static Videos_Player.ClickVideo, which reads the
 * item from Videos_Player's static list, so positions here must match that list's order.
 */
package media.mixer.hdvideoplayer.VideoAdapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import media.mixer.hdvideoplayer.R;
import media.mixer.hdvideoplayer.Utilities.AppUtils;
import media.mixer.hdvideoplayer.Utilities.VideoItem;
import media.mixer.hdvideoplayer.Videos_Player;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    /**
     * Read on every bind; the activity passes in the same list its static getItem reads, so the
     * two stay index-aligned.
     */
    private List<VideoItem> videoList;
    private Context context;
    /**
     * Overwritten on each bind, so they carry nothing from one card to the next.
     */
    String name, vFilePath;

    public VideoListAdapter(List<VideoItem> videoList, Context context) {
        this.videoList = videoList;
        this.context = context;
    }

    @Override
    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VideoListAdapter.ViewHolder(LayoutInflater.from(context).inflate(
                R.layout.adapter_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoListAdapter.ViewHolder holder, final int position) {
        VideoItem currentVideo = getItem(position);
        vFilePath = currentVideo.getDATA();
        name = currentVideo.getDISPLAY_NAME();
        // The timestamp name is longer than 15 characters, so it is cut by the next check as well.
        if (name == null) {
            name = "video" + System.currentTimeMillis();
        }
        // Example: a 20-character name becomes its first 15 characters plus "...", 18 characters
        // in all.
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }

        holder.txtTitle.setText(name);
        holder.txtDuration.setText(AppUtils.FormatTimeForDisplay(currentVideo.getDURATION()));


        Glide.with(context)
                .load(getItem(position).getDATA())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.jc_error_normal))
                .into(holder.imgThumb);

        // File.length() returns 0 for a missing or unreadable path, so such entries show "0.0 B".
        long file_size = new File(videoList.get(position).getDATA()).length();
        holder.txtSize.setText(humanReadableByteCount(file_size));

        holder.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Videos_Player.ClickVideo(position);
            }
        });

    }

    /**
     * Picks the largest 1024-based unit whose value is strictly above 1 and prints one decimal
     * place. Example: 1536 bytes gives k = 1.5 with m below 1, so "1.5 KB"; exactly 1024 bytes
     * gives k = 1.0, which fails k > 1, so "1024.0 B".
     */
    public String humanReadableByteCount(long bytes) {
        double b = bytes;
        double k = bytes / 1024.0;
        double m = ((bytes / 1024.0) / 1024.0);
        double g = (((bytes / 1024.0) / 1024.0) / 1024.0);
        double t = ((((bytes / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.0");
        if (t > 1) {
            return dec.format(t).concat(" TB");
        } else if (g > 1) {
            return dec.format(g).concat(" GB");
        } else if (m > 1) {
            return dec.format(m).concat(" MB");
        } else if (k > 1) {
            return dec.format(k).concat(" KB");
        } else {
            return dec.format(b).concat(" B");
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    protected VideoItem getItem(int position) {
        return videoList.get(position);
    }


    /**
     * Looks up the card's views once per inflated layout, so each rebind only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        CardView llTop;
        TextView txtTitle, txtDuration, txtSize;

        public ViewHolder(View view) {
            super(view);
            llTop = (CardView) view.findViewById(R.id.llTop);
            imgThumb = (ImageView) view.findViewById(R.id.imgThumb);
            txtDuration = (TextView) view.findViewById(R.id.llDetail);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            txtSize = (TextView) view.findViewById(R.id.txtSize);
        }
    }
}

/*
 * Lists frame drawable ids one per grid cell, loading each with Glide and sizing cells from the
 * screen width. The list holds no ad slots, so the adapter position equals the frame index. Taps
 * are passed on by casting the constructor's context to onRecyclerViewClicked_Button, so that
 * context must implement it.
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo.frameselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import s.hd_live_wallpaper.make_birthday_cards_with_photo.R;

public class FrameSelection_Adapter_Offline extends RecyclerView.Adapter<FrameSelection_Adapter_Offline.MyViewHolder>{
    private int[] images;
    private Context context;
    private LayoutInflater inflater;
    DisplayMetrics displayMetrics;
    String frameType;

    public FrameSelection_Adapter_Offline(Context mContext, int[] item,String frameType) {
        images = item;
        context = mContext;
        inflater = LayoutInflater.from(mContext);
        // Screen metrics are read once here and used by every view holder to size its cell.
        displayMetrics=this.context.getResources().getDisplayMetrics();
        this.frameType=frameType;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = inflater.inflate(R.layout.bg_recycle, null);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // skipMemoryCache(false) leaves Glide's memory cache in use.
        Glide.with(context)
                .load(images[position])
                .skipMemoryCache(false)
                .into(viewHolder.imageView);

        // Uses the position captured at bind time as the frame index, which holds because this
        // list contains only frames.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((onRecyclerViewClicked_Button) context).onFramesClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        private final ImageView imageView;
        private final ImageView selection;
        MyViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.iv_recycle);
            selection = itemView.findViewById(R.id.selection);
            selection.setVisibility(View.GONE);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Any type other than "square" gets tall cells: on a 1080 px wide screen, 540x540 for
            // square and 540x810 otherwise.
            if(frameType.equals("square")) {
                imageView.getLayoutParams().width = displayMetrics. widthPixels/2;
                imageView.getLayoutParams().height = displayMetrics. widthPixels/2;
            }
            else{
                imageView.getLayoutParams().width = displayMetrics. widthPixels/2;
                imageView.getLayoutParams().height = (displayMetrics. widthPixels*3)/4;
            }
        }
    }
    /**
     * Implemented by the hosting activity; it receives the index in images of the tapped frame.
     */
    public interface onRecyclerViewClicked_Button {
        void onFramesClicked(int position);
    }
}

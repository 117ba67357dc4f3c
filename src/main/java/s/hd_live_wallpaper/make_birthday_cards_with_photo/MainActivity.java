/*
 * Shows one frame drawable: it takes Resource_Class.vertical when the "frame_type" extra equals
 * "vertical", and square otherwise (also when the extra is absent), then indexes that array by
 * "position".
 */
package s.hd_live_wallpaper.make_birthday_cards_with_photo;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the frame picked in FrameSelection: "position" indexes the frames of "frame_type".
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        int position = getIntent().getIntExtra("position", 0);
        // position defaults to 0 and must lie within the chosen array's 12 entries.
        int[] frames = "vertical".equals(getIntent().getStringExtra("frame_type")) ? Resource_Class.vertical : Resource_Class.square;
        ((ImageView) findViewById(R.id.frame)).setImageResource(frames[position]);
    }
}

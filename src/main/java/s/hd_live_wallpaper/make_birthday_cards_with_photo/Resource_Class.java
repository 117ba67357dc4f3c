package s.hd_live_wallpaper.make_birthday_cards_with_photo;

/**
 * The frames of each type, in the order the grids show them. A frame's index here is the
 * "position" that MainActivity receives.
 */
public class Resource_Class {
    public static int[] square = {
            R.drawable.square_1, R.drawable.square_2, R.drawable.square_3, R.drawable.square_4,
            R.drawable.square_5, R.drawable.square_6, R.drawable.square_7, R.drawable.square_8,
            R.drawable.square_9, R.drawable.square_10, R.drawable.square_11, R.drawable.square_12};
    public static int[] vertical = {
            R.drawable.vertical_1, R.drawable.vertical_2, R.drawable.vertical_3, R.drawable.vertical_4,
            R.drawable.vertical_5, R.drawable.vertical_6, R.drawable.vertical_7, R.drawable.vertical_8,
            R.drawable.vertical_9, R.drawable.vertical_10, R.drawable.vertical_11, R.drawable.vertical_12};
}

/*
 * Maps a drinkware index, a card group and an image layer to drawable ids. Each lookup level falls
 * back to index 0 when its index is out of range, so any input yields some drawable.
 * getDrinkwareImage chains getImageGroup, getImageRow and getImageAt, and the icon helpers fix the
 * group and layer.
 */
package com.braneren.hydro.dictionaries;

import androidx.annotation.NonNull;

import com.braneren.hydro.R;

/**
 * Group 0 has five layers (plain, back, back_normal, front, pressed), so only group 0 has layer 4.
 * Group 1 repeats list_back in layers 1 and 2, and group 2 uses big_back for layers 0 to 2. Group
 * 3 has just two columns, so drinkware indices above 1 fall back to column 0 there. Layer 4 in
 * groups 1 to 3 falls back to layer 0.
 */
public class DrinkwareResources {
    //Drawable matrix dimensions: card group, image layer, drinkware
    private static final int[][][] drinkwareImages = {
            {   {   R.drawable.drinkware_0,
                    R.drawable.drinkware_1,
                    R.drawable.drinkware_2,
                    R.drawable.drinkware_3,
                    R.drawable.drinkware_4,
                    R.drawable.drinkware_5,
                    R.drawable.drinkware_6,
                    R.drawable.drinkware_7},

                {   R.drawable.drinkware_0_back,
                    R.drawable.drinkware_1_back,
                    R.drawable.drinkware_2_back,
                    R.drawable.drinkware_3_back,
                    R.drawable.drinkware_4_back,
                    R.drawable.drinkware_5_back,
                    R.drawable.drinkware_6_back,
                    R.drawable.drinkware_7_back},

                {   R.drawable.drinkware_0_back_normal,
                    R.drawable.drinkware_1_back_normal,
                    R.drawable.drinkware_2_back_normal,
                    R.drawable.drinkware_3_back_normal,
                    R.drawable.drinkware_4_back_normal,
                    R.drawable.drinkware_5_back_normal,
                    R.drawable.drinkware_6_back_normal,
                    R.drawable.drinkware_7_back_normal},

                {   R.drawable.drinkware_0_front,
                    R.drawable.drinkware_1_front,
                    R.drawable.drinkware_2_front,
                    R.drawable.drinkware_3_front,
                    R.drawable.drinkware_4_front,
                    R.drawable.drinkware_5_front,
                    R.drawable.drinkware_6_front,
                    R.drawable.drinkware_7_front},

                {   R.drawable.drinkware_0_pressed,
                    R.drawable.drinkware_1_pressed,
                    R.drawable.drinkware_2_pressed,
                    R.drawable.drinkware_3_pressed,
                    R.drawable.drinkware_4_pressed,
                    R.drawable.drinkware_5_pressed,
                    R.drawable.drinkware_6_pressed,
                    R.drawable.drinkware_7_pressed}},

            {   {   R.drawable.drinkware_0_list,
                    R.drawable.drinkware_1_list,
                    R.drawable.drinkware_2_list,
                    R.drawable.drinkware_3_list,
                    R.drawable.drinkware_4_list,
                    R.drawable.drinkware_5_list,
                    R.drawable.drinkware_6_list,
                    R.drawable.drinkware_7_list},

                {   R.drawable.drinkware_0_list_back,
                    R.drawable.drinkware_1_list_back,
                    R.drawable.drinkware_2_list_back,
                    R.drawable.drinkware_3_list_back,
                    R.drawable.drinkware_4_list_back,
                    R.drawable.drinkware_5_list_back,
                    R.drawable.drinkware_6_list_back,
                    R.drawable.drinkware_7_list_back},

                {   R.drawable.drinkware_0_list_back,
                    R.drawable.drinkware_1_list_back,
                    R.drawable.drinkware_2_list_back,
                    R.drawable.drinkware_3_list_back,
                    R.drawable.drinkware_4_list_back,
                    R.drawable.drinkware_5_list_back,
                    R.drawable.drinkware_6_list_back,
                    R.drawable.drinkware_7_list_back},

                {   R.drawable.drinkware_0_list_front,
                    R.drawable.drinkware_1_list_front,
                    R.drawable.drinkware_2_list_front,
                    R.drawable.drinkware_3_list_front,
                    R.drawable.drinkware_4_list_front,
                    R.drawable.drinkware_5_list_front,
                    R.drawable.drinkware_6_list_front,
                    R.drawable.drinkware_7_list_front}},

            {   {   R.drawable.drinkware_0_big_back,
                    R.drawable.drinkware_1_big_back,
                    R.drawable.drinkware_2_big_back,
                    R.drawable.drinkware_3_big_back,
                    R.drawable.drinkware_4_big_back,
                    R.drawable.drinkware_5_big_back,
                    R.drawable.drinkware_6_big_back,
                    R.drawable.drinkware_7_big_back},

                {   R.drawable.drinkware_0_big_back,
                    R.drawable.drinkware_1_big_back,
                    R.drawable.drinkware_2_big_back,
                    R.drawable.drinkware_3_big_back,
                    R.drawable.drinkware_4_big_back,
                    R.drawable.drinkware_5_big_back,
                    R.drawable.drinkware_6_big_back,
                    R.drawable.drinkware_7_big_back},

                {   R.drawable.drinkware_0_big_back,
                    R.drawable.drinkware_1_big_back,
                    R.drawable.drinkware_2_big_back,
                    R.drawable.drinkware_3_big_back,
                    R.drawable.drinkware_4_big_back,
                    R.drawable.drinkware_5_big_back,
                    R.drawable.drinkware_6_big_back,
                    R.drawable.drinkware_7_big_back},

                {   R.drawable.drinkware_0_big_front,
                    R.drawable.drinkware_1_big_front,
                    R.drawable.drinkware_2_big_front,
                    R.drawable.drinkware_3_big_front,
                    R.drawable.drinkware_4_big_front,
                    R.drawable.drinkware_5_big_front,
                    R.drawable.drinkware_6_big_front,
                    R.drawable.drinkware_7_big_front}},

            {   {   R.drawable.icon_7days_full,
                    R.drawable.icon_7days_full},

                {   R.drawable.icon_7days_today,
                    R.drawable.icon_7days_back},

                {   R.drawable.icon_7days_today,
                    R.drawable.icon_7days_back},

                {   R.drawable.icon_7days_front,
                    R.drawable.icon_7days_front}}};

    /**
     * Holds one notification drawable per drinkware index 0 to 7.
     */
    private static final int[] notificationIcons = {
            R.drawable.drinkware_0_notification,
            R.drawable.drinkware_1_notification,
            R.drawable.drinkware_2_notification,
            R.drawable.drinkware_3_notification,
            R.drawable.drinkware_4_notification,
            R.drawable.drinkware_5_notification,
            R.drawable.drinkware_6_notification,
            R.drawable.drinkware_7_notification};

    /**
     * Negative indices throw ArrayIndexOutOfBoundsException, a subclass of the caught type, so
     * they also fall back to row 0.
     */
    private static int[] getImageRow(int[][] imageGroup, int row) {
        try {
            return imageGroup[row];
        } catch (IndexOutOfBoundsException ignored) { }

        return imageGroup[0];
    }

    /**
     * An unknown group falls back to group 0, including negative values.
     */
    private static int[][] getImageGroup(int group) {
        try {
            return drinkwareImages[group];
        } catch (IndexOutOfBoundsException ignored) { }

        return drinkwareImages[0];
    }

    public static int getDrinkwareIcon(Integer drinkware){
        return getDrinkwareImage(drinkware, 0, 0);
    }

    /**
     * Example: (5, 1, 2) gives drinkware_5_list_back. (9, 0, 7) falls back to row 0 and then
     * column 0, giving drinkware_0.
     */
    public static int getDrinkwareImage(Integer drinkware, int card, int state) {
        int[][] imageGroup = getImageGroup(card);
        int[] imageRow = getImageRow(imageGroup, state);
        return getImageAt(imageRow, drinkware);
    }

    public static int getListDrinkwareIcon(Integer drinkware){
        return getDrinkwareImage(drinkware, 1, 0);
    }

    /**
     * Catches every Exception, including the NullPointerException from unboxing a null index, so a
     * null drinkware yields column 0.
     */
    private static int getImageAt(@NonNull int[] imageRow, Integer index) {
        try {
            return imageRow[index];
        } catch (Exception e) {
            return imageRow[0];
        }
    }

    /**
     * An out-of-range index gives icon 0. A null index throws NullPointerException on unboxing,
     * which this catch does not cover.
     */
    public static int getNotificationIcon(Integer drinkware){
        try {
            return notificationIcons[drinkware];
        } catch (IndexOutOfBoundsException ignored){ }

        return notificationIcons[0];
    }
}

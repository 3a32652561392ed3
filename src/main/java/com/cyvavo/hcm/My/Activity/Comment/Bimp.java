/*
 * Holds static selection state shared by the comment-photo screens, and builds square thumbnails
 * from image files. ImageGridActivity appends chosen paths to drr and clears act_bool, and these
 * values stay until something resets them.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.cyvavo.hcm.common.GlobalStatic;
import com.cyvavo.hcm.util.BitmapUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class Bimp
{
    public static int max = 0;

    public static boolean        act_bool       = true;
    public static List<Bitmap>   bmp            = new ArrayList<Bitmap>();
    public static int            selectTotal    = 0;
    /**
     * Chosen image paths. ImageGridActivity only appends here while the size is below
     * GlobalStatic.MAX_UPLOAD_COMMENT_IMG.
     */
    public static List<String>   drr            = new ArrayList<String>();


    @SuppressWarnings("deprecation")
    public static Bitmap revitionImageSize(String path)throws IOException
    {

        Bitmap bitmap  =BitmapUtil.getBitmapByPath(path);
        // The side length scales with screen density: at Density 2.0 it is 100, so
        // extractThumbnail returns a 100 by 100 bitmap cropped to that square, not stretched.
        int thumbnailWidth=(int)(50*GlobalStatic.Density);

        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, thumbnailWidth, thumbnailWidth);
        return newBitmap;
    }
}

/*
 * A serializable record for one gallery image, so a list of them can travel as an Intent extra;
 * getAsyImagePath turns imagePath into a file URI string.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import java.io.Serializable;

public class ImageItem implements Serializable
{
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

    public ImageItem()
    {
    }

    public String getAsyImagePath()
    {
        String asyImagePath = "";
        if (imagePath != null)
        {
            asyImagePath = "file://" + imagePath;
        }

        return asyImagePath;
    }
}

/*
 * Public fields with no logic: count starts at zero and imageList starts null.
 */
package com.cyvavo.hcm.My.Activity.Comment;

import java.util.List;

/**
 * 封装一个文件夹的信息，包括有多少张照片，这个文件夹的名字，还有一个图片list
 */
public class ImageBucket
{
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}

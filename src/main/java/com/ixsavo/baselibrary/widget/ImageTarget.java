package com.ixsavo.baselibrary.widget;

/**
 * An image slot of an album cover; the album adapter only sizes an array of them.
 */
public class ImageTarget {
}

/*
 * The poster entry type carries exactly the fields of ImageData.
 */
package com.peltavex.megaplay.tmdb.image;

public class ImageDetails extends ImageData {
}
